// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.conn;

import com.watchdata.sharkey.sdk.Sharkey;

public interface IScanListener {
    void onDeviceFound(Sharkey sharkey);

    void onScanFinished();
}
