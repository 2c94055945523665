/*
 * Both methods just delegate to ApkUpdater.isNetworkAvailable with the given context.
 */
package brameza.commerce.utils;

import android.content.Context;

/**
 * 说明：网络状态
 */
public class NetworkUtil {

    public static boolean isAvailable(Context context) {
        return ApkUpdater.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }
}
