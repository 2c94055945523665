// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

/** An alarm at hour:minute. */
public class AlarmBean {
    private final int hour;
    private final int minute;

    public AlarmBean(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
