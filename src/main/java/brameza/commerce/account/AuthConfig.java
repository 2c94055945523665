/*
 * Keeps a process-wide copy of the home-page feature string and the AuthModel it came from. The
 * stored model seeds it in init, and fetchAuth replaces it when the server confirms success. The
 * isFeatureNEnabled checks each read one character of that string. The URL getters join the server
 * base URL with paths held in the model, and they dereference authModel, so init or a successful
 * fetchAuth must run before any of them.
 */
package brameza.commerce.account;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.model.AuthModel;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;

public class AuthConfig {
    /**
     * Starts empty, so every feature check returns false until init or fetchAuth fills it; each
     * check tests the length before calling charAt.
     */
    private static String authString = "";
    private static AuthModel authModel;
    private static ResultCallback listener; // 首页功能请求监听者

    public static void init() {
        // Runs only once: after authModel is set, later calls keep whatever fetchAuth has stored.
        if (authModel == null) {
            authModel = AuthModel.load();
            authString = authModel.strAuth;
            // Any stored string that is not exactly seven characters is replaced with this
            // seven-character default, so every index checked below (up to 6) exists.
            if (authString.length() != 7) {
                authString = "1001110";
            }
        }
    }

    /*
     首页功能点控制接口
     */
    public static void fetchAuth() {
        HashMap<String, String> params = new HashMap<String, String>();
        String strSchoolId = SchoolProfileModel.load().getSchoolId();
        params.put("schoolid", strSchoolId);
        HttpClient.request(Request.Method.POST, ApiUrls.getApiUrl(61), params, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (null == response) {
                    return;
                }
                String strResult = response.toString();
                // Success is judged by the substring "true" anywhere in the serialized response,
                // so any field holding true passes; the model is then rebuilt, held in memory and
                // saved.
                if (strResult.contains("true")) {
                    authModel = new AuthModel(response);
                    authString = authModel.strAuth;
                    Timber.i("首页功能点:%s", authString);
                    authModel.save();
                    // listener may be null, in which case the notification is skipped; code 10
                    // with status 0 tells it the feature string changed.
                    if (listener != null) {
                        //通知监听者首页功能点已更新, 编码10
                        listener.onResult(10, 0, null);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    //功能点字符串第1位是否为'1'
    public static boolean isFeature1Enabled() {
        if (authString == null) {
            return false;
        }
        // Example: with the default "1001110", charAt(1) is '0', so this returns false.
        return authString.length() > 1 && authString.charAt(1) == '1';
    }

    //功能点字符串第2位是否为'1'
    public static boolean isFeature2Enabled() {
        if (authString == null) {
            return false;
        }
        return authString.length() > 2 && authString.charAt(2) == '1';
    }

    //功能点字符串第4位是否为'1'
    public static boolean isFeature4Enabled() {
        if (authString == null) {
            return false;
        }
        return authString.length() > 4 && authString.charAt(4) == '1';
    }

    //功能点字符串第6位是否为'1'
    public static boolean isFeature6Enabled() {
        if (authString == null) {
            return false;
        }
        // Index 6 is the last position of a seven-character string, so this reads its final flag.
        return authString.length() > 6 && authString.charAt(6) == '1';
    }

    public static String getShareContent() {
        // Joins the share text, a colon separator and the full download URL, built the same way as
        // getDownloadUrl.
        return authModel.strShareContent + " : " + ApiUrls.getServerUrl() + authModel.strDownUrl;
    }

    public static String getDownloadUrl() {
        return ApiUrls.getServerUrl() + authModel.strDownUrl;
    }

    public static String getTel(){
        return authModel.strTel;
    }



    /*
     首页版权信息
     */
    public static String getCopyRight(){
        return authModel.strCopyRight;
    }

    public static String getChangeLoginUrl() {
        return ApiUrls.getServerUrl() + authModel.strChanggLoginUrl;
    }

    /*
    注销地址
    */
    public static String getLogoutUrl() {
        return ApiUrls.getServerUrl() + authModel.strLogoutUrl;
    }

    /*
    答题地址
    */
    public static String getAnswerUrl() {
        return ApiUrls.getServerUrl() + authModel.strAnswerUrl;
    }

    public static String getAccountUrl() {
        // Unlike the other URL getters, this path is fixed and does not read authModel, so it
        // works before init.
        return  ApiUrls.getServerUrl()+"/PPage/Account";
    }
}
