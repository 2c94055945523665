// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

public class ElecQuantityRes extends BaseRes {
    private final int elecQuantity;

    public ElecQuantityRes(int res, int elecQuantity) {
        super(res);
        this.elecQuantity = elecQuantity;
    }

    public int getElecQuantity() {
        return elecQuantity;
    }
}
