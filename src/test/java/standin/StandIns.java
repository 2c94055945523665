package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import brameza.commerce.utils.PreferenceStore;

/** Test helper: starts the stand-in servers once and lets the main looper run while they answer. */
public final class StandIns {
    private static CampusServer campus;
    private static MobileGateway gateway;

    public static synchronized CampusServer campus() throws Exception {
        if (campus == null) {
            campus = new CampusServer(Paths.get("stubs/standin/campus-data.json"));
            System.setProperty("campus.server", campus.getBase());
            // the gateway's address is read once too: set it before any test can touch it
            gateway();
        }
        campus.failing = false;
        return campus;
    }

    public static synchronized MobileGateway gateway() throws Exception {
        if (gateway == null) {
            gateway = new MobileGateway(Paths.get("stubs/standin/campus-data.json"));
            System.setProperty("calbenor.gateway", gateway.getBase());
        }
        gateway.failing = false;
        return gateway;
    }

    /** Runs the main looper until the condition holds (the servers answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PreferenceStore keeps the first application's preferences: empty them between tests. */
    public static void clearPreferences() throws Exception {
        Field field = PreferenceStore.class.getDeclaredField("prefs");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(null)).edit().clear().commit();
    }
}
