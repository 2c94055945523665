package com.brameza.synjonessportsbracelet;

import android.app.Application;

import brameza.commerce.application.XuePayApplication;

/**
 * 手环模块的应用实例：即宿主应用
 */
public class MyApplication {

    public static Application getInstance() {
        return XuePayApplication.getInstance();
    }
}
