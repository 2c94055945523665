package com.brameza.synjonessportsbracelet.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brameza.synjonessportsbracelet.module.BraceletActivity;

/**
 * 宿主应用进入手环模块：保存令牌、主机、地址和学校，打开手环界面
 */
public class SportBraceletHandler {

    public static void setOtherAppTokenAndData(String token, String host, String url, String schoolId, Activity activity) {
        activity.getSharedPreferences("bracelet", Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("host", host)
                .putString("url", url)
                .putString("schoolId", schoolId)
                .commit();
        activity.startActivity(new Intent(activity, BraceletActivity.class));
    }
}
