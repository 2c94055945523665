// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

public class FirmwareVerRes extends BaseRes {
    private final String firmwareVer;

    public FirmwareVerRes(int res, String firmwareVer) {
        super(res);
        this.firmwareVer = firmwareVer;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }
}
