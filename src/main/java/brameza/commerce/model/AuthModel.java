/*
 * Home feature flags and related URLs parsed from JSON and persisted under "AuthModel" in
 * PreferenceStore. Fields come from the nested Obj object when it is present, otherwise from the
 * top level. save writes the original JSON, so a later load unwraps Obj in the same way.
 */
package brameza.commerce.model;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PreferenceStore;

/**
 * 首页功能点及相关地址
 */
public class AuthModel {
    private final JSONObject json;
    public String strAuth;
    public String strShareContent;
    public String strDownUrl;
    public String strTel;
    public String strCopyRight;
    public String strChanggLoginUrl;
    public String strLogoutUrl;
    public String strAnswerUrl;

    public AuthModel(JSONObject json) {
        this.json = json;
        JSONObject obj = json.has("Obj") ? json.optJSONObject("Obj") : json;
        strAuth = obj.optString("auth");
        strShareContent = obj.optString("sharecontent");
        strDownUrl = obj.optString("downurl");
        strTel = obj.optString("tel");
        strCopyRight = obj.optString("copyright");
        strChanggLoginUrl = obj.optString("changeloginurl");
        strLogoutUrl = obj.optString("logouturl");
        strAnswerUrl = obj.optString("answerurl");
    }

    public static AuthModel load() {
        try {
            return new AuthModel(new JSONObject(PreferenceStore.getString("AuthModel")));
        } catch (JSONException e) {
            // Unparseable stored text gives a model whose fields are all "".
            return new AuthModel(new JSONObject());
        }
    }

    public void save() {
        PreferenceStore.putString("AuthModel", json.toString());
    }
}
