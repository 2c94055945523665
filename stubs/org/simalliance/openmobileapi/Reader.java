// Stand-in for the Open Mobile API (not served): the one SIM reader.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Reader {
    private final SEService service;

    Reader(SEService service) {
        this.service = service;
    }

    public String getName() {
        return "SIM1";
    }

    public Session openSession() throws IOException {
        if (!service.isConnected()) {
            throw new IllegalStateException("service is shut down");
        }
        return new Session();
    }
}
