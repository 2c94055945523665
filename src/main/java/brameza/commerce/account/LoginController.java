/*
 * Drives sign-in and sign-out. handleLoginResult reads the redirect URL after a web login and
 * stores the user from its json query parameter. It then starts the IM account request, whose
 * success chains into the EMClient chat login. logout resets that state across UserManager,
 * HomeContentCache, BarCodeManager and the chat client. Token checks, the school list and password
 * checks are separate POST requests answering through ResultCallback.onResult, and five string
 * flags, keys "0" to "4", are set on login and logout and read once through consumeFlag.
 */
package brameza.commerce.account;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;
import brameza.commerce.utils.CipherUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PreferenceStore;

public class LoginController {
    /**
     * Eager single instance; all state below is shared by every caller of getInstance.
     */
    private static LoginController instance = new LoginController();
    /**
     * Set only in the EMClient success callback, which may run after loginIM has returned, and
     * cleared by logout.
     */
    private boolean imLoggedIn = false;
    /**
     * Values are the strings "0" and "1", not booleans; consumeFlag compares them with
     * equals("1").
     */
    private HashMap<String, String> flags = new HashMap<String, String>();

    private LoginController() {
        flags.put("0", "0");
        flags.put("1", "0");
        flags.put("2", "0");
        flags.put("3", "0");
        flags.put("4", "0");
    }

    public static LoginController getInstance() {
        return instance;
    }

    /*
    处理登陆结果
     */
    public int handleLoginResult(String url) {
        // Return codes are 1 when the URL marks a cancelled login, 2 when the json value cannot be
        // decoded as UTF-8, 3 when the decoded text is not valid JSON, and 0 otherwise, including
        // a URL that matches neither pattern.
        if (url.contains("brameza2m/login_cancled")) {
            return 1;
        }
        //登陆成功跳转
        if (url.contains("brameza2m?json=")) {
            //登陆成功
            PreferenceStore.putInt("userloggedin", 1);
            //获取权限
            AuthConfig.fetchAuth();
            // The logged-in preference, the feature request and the flags are set before the json
            // is parsed, so they stay in place even when this returns 2 or 3.
            markAllFlags();

            //取json字符串
            Uri uri = Uri.parse(url);
            String json = uri.getQueryParameter("json");
            try {
                String data = URLDecoder.decode(json, "UTF-8");
                try {
                    JSONObject o = new JSONObject(data);
                    UserMe u = new UserMe(o);
                    UserManager.getInstance().setUserMe(u);
                    // The user is stored before loginIM runs, and loginIM reads its student number
                    // for the request.
                    loginIM(u);
                } catch (JSONException e) {
                    return 3;
                }
            } catch (UnsupportedEncodingException e1) {
                return 2;
            }

        }
        return 0;
    }

    /*
    获取IM账号并登录
     */
    void loginIM(final UserMe user) {
        HashMap<String, String> params = new HashMap<>();
        // Requires ProfileManager's schoolProfile to be set; ParamSigner.sign receives the map
        // only after all three parameters are in it.
        params.put("user_school_id", ProfileManager.getInstance().schoolProfile.getSchoolId());
        params.put("user_impassword", "");
        params.put("user_sno", user.getUserSno());
        HashMap<String, String> signedParams = ParamSigner.sign(params);
        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(1), signedParams, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && response.has("retcode")) {
                    Timber.d("doIMLogin retcode:%s", response.optString("retcode"));
                    try {
                        String retcode = response.getString("retcode");
                        // Only retcode "0" with a data object moves on; "-1" is logged, and any
                        // other code is ignored.
                        if (retcode.equals("0")) {
                            if (response.has("data")) {
                                JSONObject obj = response.getJSONObject("data");
                                // The chat login runs only when saveUserFromJson reports success,
                                // and it reads UserManager's imInfo after that call.
                                if (UserManager.getInstance().saveUserFromJson(obj)) {
                                    MobclickAgent.onProfileSignIn("9910058", UserManager.getInstance().getUser().getUserSno());
                                    loginHuanXin(UserManager.getInstance().imInfo);
                                }
                            }
                        } else if (retcode.equals("-1")) {
                            Timber.d("LoginController:%s", "请求出错");
                        }
                    } catch (JSONException e) {
                        Timber.i("doIMLogin failed : %s", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Timber.i("doIMLogin failed : %s", error.getMessage());
            }
        });
    }

    /*
    登陆IM服务器
     */
    private void loginHuanXin(UserIMInfo userIMInfo) {
        // Asynchronous: groups and conversations are loaded into the client only after success,
        // while a failure is only logged and leaves imLoggedIn false.
        EMClient.getInstance().login(userIMInfo.strIMId, userIMInfo.strIMPwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("loginHuanXin", "登录聊天服务器成功！");
                imLoggedIn = true;
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                Log.e("loginHuanXin", "登录聊天服务器失败！");
            }
        });
    }

    /*
     校验token
     */
    public void checkToken(final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (UserManager.getInstance().getToken().equals("0")) {
            // A token equal to "0" counts as not logged in and is answered at once with status 1,
            // without any request.
            callback.onResult(0, 1, null);
        } else {
            params.put("token", UserManager.getInstance().getToken());
            HttpClient.request(Request.Method.POST, ApiUrls.getApiUrl(30), params, new ResponseListener() {
                public void onSuccess(JSONObject response) {
                    if (response != null && response.has("IsSucceed")) {
                        try {
                            if (response.getBoolean("IsSucceed")) {
                                callback.onResult(0, 0, null);
                            } else {
                                // Status 2 separates a token the server rejected from status 1,
                                // which covers transport and format failures.
                                callback.onResult(0, 2, "token expired");
                            }
                        } catch (JSONException e) {
                            callback.onResult(0, 1, "checkToken failed : " + e.getMessage());
                        }
                    } else {
                        callback.onResult(0, 1, "checkToken failed");
                    }
                }

                public void onError(VolleyError error) {
                    callback.onResult(0, 1, "checkToken failed : " + error.getMessage());
                }
            });
        }
    }

    /*
    退出登录
     */
    public void logout() {
        // Local state is reset before the chat logout is requested, so the app is logged out
        // locally whatever the EMClient logout returns.
        this.imLoggedIn = false;
        this.markAllFlags();
        UserManager.getInstance().clearUser();
        HomeContentCache.getInstance().clear();
        BarCodeManager.getInstance().clearCache();
        // Runs before the EMClient logout, while the chat client still holds the conversations.
        collectConversations();

        //IM退出
        EMClient.getInstance().logout(true,new EMCallBack() {
            public void onSuccess() {
                Log.i("LoginController","退出聊天服务器成功！");
            }
            public void onProgress(int progress, String status) {

            }

            public void onError(int code, String message) {
                Log.i("LoginController","退出聊天服务器失败！");
            }
        });
    }

    /*
    获取学校列表
     */
    public void fetchSchoolList(final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> signedParams = ParamSigner.sign(params);
        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(62), signedParams, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // A response without a data array throws JSONException and gives status 1; an
                    // empty array gives status 0 with an empty list.
                    List<SelectSchoolListInfo> arries = new ArrayList<>();
                    try {
                        JSONArray data = response.getJSONArray("data");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemObj = data.getJSONObject(i);
                                SelectSchoolListInfo schoolListInfo = new SelectSchoolListInfo(itemObj);
                                arries.add(schoolListInfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0, 1, "request error");
                        // Returning here keeps the success callback below from also firing after a
                        // parse error.
                        return;
                    }
                    callback.onResult(0, 0, arries);
                } else {
                    callback.onResult(0, 1, "request error");
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0, 1, "网络异常");
            }
        });

    }

    /*
    加密并验证密码
     */
    public void verifyPassword(final String inputPwd, final ResultCallback callback) {

        // If encryption throws, the empty string is sent as passwd and the server decides the
        // result.
        String encrypted = "";
        try {
            encrypted = CipherUtils.encrypt("YOUR_KEY", inputPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("sno", UserManager.getInstance().getUser().getUserSno());
        params.put("passwd", encrypted);
        params.put("cometicket", UserManager.getInstance().getToken());
        HttpClient.request(Request.Method.POST, ApiUrls.getApiUrl(33), params, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Both outcomes use status 0, and callers tell them apart by the text
                    // "succeed" or "false"; status 1 carries the exception object itself.
                    Boolean isSuceed = response.getBoolean("IsSucceed");
                    if (isSuceed) {
                        callback.onResult(0, 0, "succeed");
                    } else {
                        callback.onResult(0, 0, "false");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(0, 1, e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,error);
            }
        });
    }


    /*
    收集有消息的会话
     */
    private static void collectConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList();
        Iterator iterator;
        // The map itself is the lock, so iteration is guarded only against code that synchronizes
        // on the same map; only conversations holding messages are paired with their last message
        // time.
        synchronized (conversations) {
            iterator = conversations.values().iterator();

            while (iterator.hasNext()) {
                EMConversation conversation = (EMConversation) iterator.next();
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        iterator = sortList.iterator();

        while (iterator.hasNext()) {
            Pair<Long, EMConversation> sortItem = (Pair) iterator.next();
            EMConversation second = sortItem.second;
        }
    }

  /*
    将所有标志置为1
     */

    public void markAllFlags() {
        // Sets all five keys, so each consumer gets one true from consumeFlag after a login or
        // logout.
        this.flags.put("0", "1");
        this.flags.put("1", "1");
        this.flags.put("2", "1");
        this.flags.put("3", "1");
        this.flags.put("4", "1");
    }

    public void enableFlag(String key) {
        // Any key may be set here, not only "0" to "4".
        this.flags.put(key, "1");
    }

    public boolean consumeFlag(String key) {
        boolean flag = false;
        // The key must already be in the map, either from the constructor's "0" to "4" or from
        // enableFlag, because get returns null for a key that was never put.
        String val = this.flags.get(key);
        if (val.equals("1")) {
            // Reset to "0", so the next call returns false until the flag is set again; for
            // example, after markAllFlags, consumeFlag("2") gives true and then false.
            this.flags.put(key, "0");
            flag = true;
        }

        return flag;
    }
}
