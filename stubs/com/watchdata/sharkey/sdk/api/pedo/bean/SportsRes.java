// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.pedo.bean;

/** A day's steps against the aims: calories, percent of the step aim. */
public class SportsRes {
    private final int steps;
    private final int calories;
    private final int stepPercent;
    private final int calPercent;

    public SportsRes(int steps, int calories, int stepPercent, int calPercent) {
        this.steps = steps;
        this.calories = calories;
        this.stepPercent = stepPercent;
        this.calPercent = calPercent;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getStepPercent() {
        return stepPercent;
    }

    public int getCalPercent() {
        return calPercent;
    }
}
