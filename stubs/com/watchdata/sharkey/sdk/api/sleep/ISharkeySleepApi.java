// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.sleep;

import com.watchdata.sharkey.sdk.api.sleep.bean.SleepDataBean;

public interface ISharkeySleepApi {
    SleepDataBean analysisSleepData(SleepDataBean sleepData);
}
