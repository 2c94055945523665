/*
 * Assembles endpoint URLs from numeric indexes. Platform paths hang off baseUrl, which is read
 * once from the campus.server system property. School and pay paths hang off h5Url and payBaseUrl,
 * which stay empty until their setters run. The getters never check for that, so before
 * configuration getApiUrl(21) returns just "/api/messages".
 */
package brameza.commerce.api;

import android.util.SparseArray;

/**
 * 接口地址。平台地址取自设置campus.server，学校相关地址由学校配置文件给出
 */
public class ApiUrls {

    private static String baseUrl = System.getProperty("campus.server", "https://campus.payment.example");
    private static String h5Url = "";
    private static String ssoUrl = "";
    private static String payBaseUrl = "";
    private static String payMobileUrl = "";
    private static String payUrl = "";
    private static String websocketUrl = "";

    // 平台接口（签名）
    private static final SparseArray<String> URLS = new SparseArray<>();
    // 学校H5端接口
    private static final SparseArray<String> API_URLS = new SparseArray<>();

    static {
        URLS.put(1, "/platform/im/account");
        URLS.put(2, "/platform/sysprofile");
        URLS.put(3, "/platform/schoolprofile");
        URLS.put(4, "/platform/applist");
        URLS.put(32, "/platform/version");
        URLS.put(60, "/platform/menulist");
        URLS.put(62, "/platform/schools");
        URLS.put(80, "/public/bracelet");
        API_URLS.put(21, "/api/messages");
        API_URLS.put(24, "/action/apps");
        API_URLS.put(25, "/api/news");
        API_URLS.put(30, "/api/checktoken");
        API_URLS.put(33, "/api/checkpassword");
        API_URLS.put(61, "/api/auth");
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getUrl(int index) {
        // An index absent from URLS makes SparseArray.get return null, which concatenates as the
        // text "null". For example, getUrl(2) gives baseUrl + "/platform/sysprofile", but
        // getUrl(5) gives baseUrl + "null".
        return baseUrl + URLS.get(index);
    }

    public static String getPublicUrl(int index) {
        // Uses the same URLS table as getUrl.
        return getUrl(index);
    }

    public static String getServerUrl() {
        return h5Url;
    }

    public static String getApiUrl(int index) {
        return h5Url + API_URLS.get(index);
    }

    public static String getActionUrl(int index) {
        // Reads the same API_URLS table as getApiUrl.
        return h5Url + API_URLS.get(index);
    }

    public static String getMethodName(int index) {
        // Only index 31 has a method name, and every other index returns "".
        return index == 31 ? "brameza.pay.getpaytype" : "";
    }

    public static String getPayTypeUrl() {
        return payBaseUrl + "/pay/paytype";
    }

    public static String getBarcodeUrl() {
        return payBaseUrl + "/pay/barcode";
    }

    public static String getSsoUrl() {
        return ssoUrl;
    }

    public static void setH5Url(String url) {
        h5Url = url;
    }

    public static void setSsoUrl(String url) {
        ssoUrl = url;
    }

    public static void setPayBaseUrl(String url) {
        payBaseUrl = url;
    }

    public static void setPayMobileUrl(String url) {
        payMobileUrl = url;
    }

    public static void setPayUrl(String url) {
        payUrl = url;
    }

    public static void setWebsocketUrl(String url) {
        websocketUrl = url;
    }
}
