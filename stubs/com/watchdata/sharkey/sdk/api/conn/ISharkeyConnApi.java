// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.conn;

import com.watchdata.sharkey.sdk.Sharkey;

public interface ISharkeyConnApi {
    void setConnStatusListener(ISharkeyConnListener listener);

    void setSharkeyPairListener(ISharkeyPairListener listener);

    void connect(Sharkey sharkey);

    void disConnect();

    Sharkey getSharkey();

    int getConnStatus();

    int handShake(Sharkey sharkey);

    int pair();

    int pairConfirm(String numCode);
}
