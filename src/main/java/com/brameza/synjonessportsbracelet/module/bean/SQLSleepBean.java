package com.brameza.synjonessportsbracelet.module.bean;

/**
 * 一晚的深睡和浅睡小时数
 */
public class SQLSleepBean {
    private final String dateStr;
    private final float deepSleep;
    private final float lightSleep;

    public SQLSleepBean(String dateStr, float deepSleep, float lightSleep) {
        this.dateStr = dateStr;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
    }

    public String getDateStr() {
        return dateStr;
    }

    public float getDeepSleep() {
        return deepSleep;
    }

    public float getLightSleep() {
        return lightSleep;
    }
}
