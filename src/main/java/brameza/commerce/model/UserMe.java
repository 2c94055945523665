/*
 * Logged-in user backed by a JSON object, whose getters read sno, account, token and cardno on
 * demand and return "" when a key is absent.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 登录用户
 */
public class UserMe {
    private final JSONObject json;

    public UserMe(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        // Returns the backing object itself, which UserManager serialises to persist the user.
        return json;
    }

    public String getUserSno() {
        return json.optString("sno");
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getToken() {
        return json.optString("token");
    }

    public String getCardNo() {
        return json.optString("cardno");
    }
}
