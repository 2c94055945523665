/*
 * IM id and password read from the JSON keys imid and impwd, each "" when absent.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * IM账号
 */
public class UserIMInfo {
    public String strIMId;
    public String strIMPwd;

    public UserIMInfo(JSONObject json) {
        strIMId = json.optString("imid");
        strIMPwd = json.optString("impwd");
    }
}
