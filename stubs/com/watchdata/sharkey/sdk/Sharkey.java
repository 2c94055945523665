// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk;

/** A bracelet as scanned: name, address and its pairing modes. */
public class Sharkey {
    private final String name;
    private final String mac;
    private final int commMode;
    private final int pairType;
    private final int safePairType;

    public Sharkey(String name, String mac, int commMode, int pairType, int safePairType) {
        this.name = name;
        this.mac = mac;
        this.commMode = commMode;
        this.pairType = pairType;
        this.safePairType = safePairType;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** 1 normal, 2 safe. */
    public int getCommMode() {
        return commMode;
    }

    /** Normal mode: 0 pair code, 1 tap. */
    public int getPairType() {
        return pairType;
    }

    /** Safe mode: 0 confirm on screen, 1 tap. */
    public int getSafePairType() {
        return safePairType;
    }
}
