/*
 * Instance wrapper over a SharedPreferences file named by the constructor argument. It saves and
 * loads string values with synchronous commits.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private final String name = "innoview";
    private final int mode = Context.MODE_PRIVATE;
    private final SharedPreferences prefs;

    public SettingsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public boolean save(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // Returns commit's success flag.
        return editor.commit();
    }

    public String load(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }
}
