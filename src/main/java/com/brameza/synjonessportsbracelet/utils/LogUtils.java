package com.brameza.synjonessportsbracelet.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "bracelet";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
