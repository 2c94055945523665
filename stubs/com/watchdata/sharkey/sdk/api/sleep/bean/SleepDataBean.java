// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.sleep.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw sleep records of the last nights (one state a half hour: 0 awake, 1 light, 2 deep); after
 * analysis, each night's deep and light hours and the result code.
 */
public class SleepDataBean {
    private final List<String> dates;
    private final List<int[]> states;
    private final List<float[]> hours = new ArrayList<>();
    private int res = -1;

    public SleepDataBean(List<String> dates, List<int[]> states) {
        this.dates = dates;
        this.states = states;
    }

    public List<String> getDates() {
        return dates;
    }

    public List<int[]> getStates() {
        return states;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    /** Per night: deep hours, then light hours. */
    public List<float[]> getHours() {
        return hours;
    }
}
