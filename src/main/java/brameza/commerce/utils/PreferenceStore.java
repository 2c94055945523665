/*
 * Static wrapper over one SharedPreferences file. It stores strings, ints, booleans, byte arrays
 * as uppercase hex, and Parcels as Base64 passed through CipherUtils. Every accessor uses the
 * shared prefs field, so init must run with a non-null context before any other call. Each write
 * commits synchronously. Readers return "", an empty array, false or null when the key is absent.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcel;
import android.util.Base64;

public class PreferenceStore {

    /**
     * Null until init. Later init calls keep the first instance.
     */
    private static SharedPreferences prefs = null;

    public static void init(Context context) {
        if (context != null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("xfb_settings", Context.MODE_PRIVATE);
            }
        }
    }

    public static void putString(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread, and its result is ignored.
        editor.commit();
    }

    public static void putBytes(String key, byte[] value) {
        Editor editor = prefs.edit();
        // Stored as hex text. A null array maps to a null string, which SharedPreferences treats
        // as a removal.
        editor.putString(key, bytesToHex(value));
        editor.commit();
    }

    public static void putInt(String key, int value) {
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putParcel(String key, Parcel value){
        Editor editor = prefs.edit();
        // The Parcel is marshalled to bytes, Base64-encoded, then encrypted by CipherUtils.
        // getParcel undoes these steps in reverse order.
        String base64Str = CipherUtils.encrypt("YOUR_ENCRYPTION_KEY", Base64.encodeToString(value.marshall(), Base64.DEFAULT));
        editor.putString(key, base64Str);
        editor.commit();
    }

    public static String getString(String key) {
        // An absent key and a stored "" both return "".
        return contains(key) ? prefs.getString(key, "") : "";
    }

    public static byte[] getBytes(String key) {
        // An absent key gives an empty array. A present value that is not valid hex gives null
        // from hexToBytes.
        return contains(key) ? hexToBytes(prefs.getString(key, "")) : new byte[0];
    }

    public static boolean getBoolean(String key) {
        return contains(key) ? prefs.getBoolean(key, false) : false;
    }

    public static Parcel getParcel(String key) {
        Parcel value = Parcel.obtain();
        // Returns null when the key is missing or holds "".
        if (contains(key) && !prefs.getString(key, "").equals("")) {
            String base64Str = prefs.getString(key, "");
            String string = CipherUtils.decrypt("YOUR_ENCRYPTION_KEY", base64Str);
            // The decrypted text must be the Base64 written by putParcel.
            byte[] data2 = Base64.decode(string.getBytes(), Base64.DEFAULT);
            value.unmarshall(data2, 0, data2.length);
            // Rewinds so the caller reads from the first field.
            value.setDataPosition(0);
            return value;
        } else {
            return null;
        }
    }

    public static void removeKey(String key) {
        if (prefs.contains(key)) {
            prefs.edit().remove(key).commit();
        }
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }



    /**
     * Null returns null and empty returns "". Otherwise each byte becomes two uppercase hex
     * digits; for example, {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] input) {
        if (input == null) {
            return null;
        } else if (input.length == 0) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(input.length);
            for (int i = 0; i < input.length; i++) {
                String hex = Integer.toHexString(input[i] & 0xFF);
                if (hex.length() < 2) {
                    result.append(0);//如果是1个字符，在前面补0
                }
                result.append(hex.toUpperCase());//转化为大写，方便以后比较
            }
            return result.toString();
        }
    }

    public static byte[] hexToBytes(String input) {
        // Either case and surrounding whitespace are accepted. An odd length or any non-hex
        // character returns null.
        String hexStr = input.toUpperCase().trim();//去除首尾的空格，并且转为大写
        if ((hexStr.length() % 2) != 0) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length(); ) {
                int byteStart;
                int byteEnd;
                char high = hexStr.charAt(i);
                if (high >= '0' && high <= '9') {
                    byteStart = (high - '0') * 16;
                } else if (high >= 'A' && high <= 'F') {
                    byteStart = (high - 'A' + 10) * 16;
                } else {
                    return null;
                }
                char low = hexStr.charAt(i + 1);
                if (low >= '0' && low <= '9') {
                    byteEnd = (low - '0');
                } else if (low >= 'A' && low <= 'F') {
                    byteEnd = (low - 'A' + 10);
                } else {
                    return null;
                }
                // i is always even, so (i+1)/2 equals i/2. For example, i=2 writes index 1. "FF"
                // sums to 255, which the cast stores as -1.
                result[(i + 1) / 2] = (byte) (byteStart + byteEnd);
                i += 2;
            }
            return result;
        }
    }

}
