// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.utils;

import android.os.Build;

/** Utilities: the SDK level. */
public final class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
