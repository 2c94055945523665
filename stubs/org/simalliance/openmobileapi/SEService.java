// Stand-in for the Open Mobile API (not served): the service binds at once to one emulated SIM
// (SimCard) and tells its callback on the main thread.
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SEService {

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    private boolean connected = true;

    public SEService(Context context, CallBack listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.serviceConnected(this));
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        return new Reader[]{new Reader(this)};
    }

    public void shutdown() {
        connected = false;
    }
}
