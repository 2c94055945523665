// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk;

import com.watchdata.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.watchdata.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.watchdata.sharkey.sdk.api.sleep.ISharkeySleepApi;

public interface ISharkeyFunc {
    ISharkeyScanApi scan();

    ISharkeyConnApi conn();

    ISharkeyCommApi comm();

    ISharkeyPedoApi pedo();

    ISharkeySleepApi sleep();
}
