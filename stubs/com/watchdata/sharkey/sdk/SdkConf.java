// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk;

public final class SdkConf {
    public static String getSdkVersion() {
        return "emulated-1.0";
    }

    /** 1: working with a bracelet. */
    public static int getExeMode() {
        return 1;
    }
}
