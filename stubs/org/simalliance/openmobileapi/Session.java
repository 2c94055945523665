// Stand-in for the Open Mobile API (not served): opens channels to the emulated SIM's applets.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Session {

    public Channel openLogicalChannel(byte[] aid) throws IOException {
        if (aid == null || aid.length < 5 || aid.length > 16) {
            throw new IllegalArgumentException("AID length");
        }
        SimCard.get().select(aid);
        return new Channel(aid);
    }
}
