// Stand-in for the Open Mobile API (not served): a logical channel to one applet of the emulated SIM.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Channel {
    private final byte[] aid;
    private boolean closed;

    Channel(byte[] aid) {
        this.aid = aid;
    }

    public byte[] transmit(byte[] command) throws IOException {
        if (closed) {
            throw new IllegalStateException("channel is closed");
        }
        return SimCard.get().process(aid, command);
    }

    public void close() {
        closed = true;
    }
}
