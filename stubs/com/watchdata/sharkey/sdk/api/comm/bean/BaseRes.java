// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

/** A command's result code: 0 is success. */
public class BaseRes {
    private final int res;

    public BaseRes(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }
}
