// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.pedo;

import com.watchdata.sharkey.sdk.api.comm.bean.PedoData;
import com.watchdata.sharkey.sdk.api.pedo.bean.SportsRes;

public interface ISharkeyPedoApi {
    SportsRes getSportsRes(PedoData data, int stepAim, int calAim);
}
