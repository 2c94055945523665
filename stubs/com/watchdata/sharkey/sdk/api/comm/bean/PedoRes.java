// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm.bean;

import java.util.List;

public class PedoRes extends BaseRes {
    private final List<PedoData> pedoInfos;

    public PedoRes(int res, List<PedoData> pedoInfos) {
        super(res);
        this.pedoInfos = pedoInfos;
    }

    public List<PedoData> getPedoInfos() {
        return pedoInfos;
    }
}
