package calbenor.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;

import brameza.commerce.account.ResultCallback;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;
import brameza.commerce.utils.SettingsStore;
import calbenor.ApiEndpoints;
import calbenor.bean.ApiResult;

/**
 * 移动网关接口。应答respCode为0时回调结果码0和应答JSON，否则回调respCode和respInfo
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    // 每个请求都带上令牌、SE标识和手机号
    private HashMap<String, String> params(String... pairs) {
        SettingsStore prefs = new SettingsStore(XuePayApplication.getAppContext(), "login");
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", String.valueOf(prefs.load("accessToken")));
        params.put("seid", String.valueOf(prefs.load("seid")));
        params.put("phoneNum", String.valueOf(prefs.load("PHONE")));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], String.valueOf(pairs[i + 1]));
        }
        return params;
    }

    private void post(String url, HashMap<String, String> params, final ResultCallback callback) {
        HttpClient.request(Request.Method.POST, url, params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String code = response.optString("respCode", "-1");
                if (code.equals("0")) {
                    callback.onResult(0, 0, response);
                } else {
                    int result;
                    try {
                        result = Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        result = -1;
                    }
                    callback.onResult(0, result, response.optString("respInfo", "网关应答有误"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0, -1, "网络异常");
            }
        });
    }

    public void requestPhoneNumber(ResultCallback callback) {
        post(ApiEndpoints.imsiQueryUrl, params(), callback);
    }

    public void requestPubKey(String phoneNum, ResultCallback callback) {
        post(ApiEndpoints.preloginUrl, params("phoneNum", phoneNum), callback);
    }

    public void login(String encryptedCardNo, String encryptedRandomKey, ResultCallback callback) {
        post(ApiEndpoints.loginUrl, params("cardNo", encryptedCardNo, "randomKey", encryptedRandomKey), callback);
    }

    public void queryAppStatus(String aid, ResultCallback callback) {
        post(ApiEndpoints.queryAppStatusUrl, params("aid", aid), callback);
    }

    public void authenticateUser(String operation, String userName, String certNo, ResultCallback callback) {
        post(ApiEndpoints.authUserInfoUrl, params("operation", operation, "userName", userName, "certNo", certNo), callback);
    }

    public void notifyOperationResult(String operation, String responseData, String cardInfo, String sessionId, String hostChallenge,
                                      String apduSeq, String cmac, String statusWord, String apduCount, ResultCallback callback) {
        post(ApiEndpoints.notifyOperationResultUrl, params("operation", operation, "responseData", responseData, "cardInfo", cardInfo,
                "sessionId", sessionId, "hostChallenge", hostChallenge, "apduSeq", apduSeq, "cmac", cmac,
                "statusWord", statusWord, "apduCount", apduCount), callback);
    }

    public void personalizeApp(String responseData, String appAid, String cardId, String sessionId, String hostChallenge, String cardInfo,
                               String apduSeq, String cmac, String statusWord, String apduCount, ResultCallback callback) {
        post(ApiEndpoints.appPersonalizedUrl, params("responseData", responseData, "aid", appAid, "cardId", cardId,
                "sessionId", sessionId, "hostChallenge", hostChallenge, "cardInfo", cardInfo, "apduSeq", apduSeq, "cmac", cmac,
                "statusWord", statusWord, "apduCount", apduCount), callback);
    }

    public void requestRecharge(String amount, String request, ResultCallback callback) {
        post(ApiEndpoints.rechargeCardRequestUrl, params("amount", amount, "request", request), callback);
    }

    public void confirmRecharge(String amount, String statusWord, String request, ResultCallback callback) {
        post(ApiEndpoints.rechargeCardCheckUrl, params("amount", amount, "statusWord", statusWord, "request", request), callback);
    }

    // 安全通道指令，应答为通用结果
    public void sendCommand(String command, final ResultCallback callback) {
        post(ApiEndpoints.authSecureChannelUrl, params("command", command), (type, result, response) ->
                callback.onResult(type, result, result == 0
                        ? new ApiResult(((JSONObject) response).optString("respCode"), ((JSONObject) response).optString("respInfo"))
                        : response));
    }
}
