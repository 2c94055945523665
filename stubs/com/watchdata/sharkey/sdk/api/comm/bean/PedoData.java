// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

/** One day's pedometer counts. */
public class PedoData {
    private final String date;
    private final int steps;
    private final int distance;

    public PedoData(String date, int steps, int distance) {
        this.date = date;
        this.steps = steps;
        this.distance = distance;
    }

    public String getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }
}
