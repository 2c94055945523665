/*
 * Static helpers that check whether a string is empty, pull the host out of a URL, split a string
 * into four-character blocks, read the app's version name, and build a device identifier. The
 * device-identifier path runs from getDeviceId to md5 and then to toHexString, and returns
 * lowercase hex. getDeviceId reaches the system through XuePayApplication.getInstance(), so the
 * application object must exist before it is called.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import brameza.commerce.application.XuePayApplication;

public class CommonUtils {

    public static boolean isEmpty(CharSequence s) {
        // A String holding the literal text "null" also counts as empty, so a null that was turned
        // into text is treated as missing.
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static String extractHost(String url) {
        String host = "";
        if (url != null) {
            host = url;
            if (host.contains("//")) {
                host = host.substring(host.indexOf("//") + 2);
            }
            if (host.contains("/")) {
                host = host.substring(0, host.indexOf("/"));
            }
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(":"));
            }
        }
        return host;
    }

    public static String formatWithSpaces(String source) {
        // Any remainder joins the last block. Example: "123456789" (length 9) gives 2 blocks,
        // "1234  " and then "56789". A string shorter than 4 still gets one block and comes back
        // whole.
        int blocks = Math.max(1, source.length() / 4);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < blocks; ++i) {
            if (i < blocks - 1) {
                builder.append(source.substring(i * 4, (i + 1) * 4) + "  ");
            } else {
                builder.append(source.substring(i * 4));
            }
        }
        return builder.toString();
    }

    /**
     * Any failure, such as a package not found, is swallowed and "" is returned.
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            String pkName = context.getPackageName();
            name = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {

        }
        return name;
    }

    /*
     * 获取设备Id
     */
    public static String getDeviceId() {

        final TelephonyManager tm = (TelephonyManager) XuePayApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        // Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that
        // id is null.
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {

            deviceId = Settings.Secure.getString(
                    XuePayApplication.getInstance().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // The chosen id is returned as a 32-character MD5 hex string, never as the raw value.
        return md5(deviceId);
    }

    private static String md5(String s) {
        String sid = "";
        try {
            MessageDigest dg = MessageDigest.getInstance("MD5");
            byte[] bs = dg.digest(s.getBytes("UTF-8"));
            // If either checked exception is thrown, sid stays "".
            sid = toHexString(bs);// 加密后的字符串
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return sid;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes from sign-extending. For example, byte -1
            // gives "ff". Single digits are zero-padded, so 0x0a gives "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }


}
