// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.conn;

public interface ISharkeyPairListener {
    void onPairStatus(int step);

    void onPairRes(int res);
}
