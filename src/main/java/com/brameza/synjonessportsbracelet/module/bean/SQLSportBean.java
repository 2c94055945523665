package com.brameza.synjonessportsbracelet.module.bean;

/**
 * 一天的步数
 */
public class SQLSportBean {
    private final String dateStr;
    private final int steps;

    public SQLSportBean(String dateStr, int steps) {
        this.dateStr = dateStr;
        this.steps = steps;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getSteps() {
        return steps;
    }
}
