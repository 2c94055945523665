/*
 * Process-wide holder of the logged-in user and IM account, created eagerly when the class loads
 * and mirrored to PreferenceStore under the keys "UserMe" and "UserIM". Setters update memory and
 * preferences together, and clearUser resets both. The instance reads preferences at class load,
 * so PreferenceStore must already be initialised, which XuePayApplication.onCreate does.
 */
package brameza.commerce.account;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.PreferenceStore;

/**
 * 当前登录用户，保存在共享参数中
 */
public class UserManager {
    private static UserManager instance = new UserManager();
    public UserMe currentUser;
    public UserIMInfo imInfo;

    private UserManager() {
        currentUser = new UserMe(readJson("UserMe"));
        imInfo = new UserIMInfo(readJson("UserIM"));
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Stored text that fails to parse yields an empty object, so every getter then reads "".
     */
    private static JSONObject readJson(String key) {
        try {
            return new JSONObject(PreferenceStore.getString(key));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void setUserMe(UserMe user) {
        currentUser = user;
        PreferenceStore.putString("UserMe", user.toJson().toString());
    }

    /*
    保存IM账号信息
     */
    public boolean saveUserFromJson(JSONObject data) {
        imInfo = new UserIMInfo(data);
        PreferenceStore.putString("UserIM", data.toString());
        // Returns true only when the response carried a non-empty imid.
        return imInfo.strIMId.length() > 0;
    }

    public UserMe getUser() {
        return currentUser;
    }

    public UserMe getUserInfo() {
        return currentUser;
    }

    // 未登录时为"0"
    public String getToken() {
        return currentUser.getToken().equals("") ? "0" : currentUser.getToken();
    }

    public String getCardNo() {
        return currentUser.getCardNo();
    }

    public String getSourceType() {
        return "android";
    }

    public void clearUser() {
        currentUser = new UserMe(new JSONObject());
        imInfo = new UserIMInfo(new JSONObject());
        PreferenceStore.removeKey("UserMe");
        PreferenceStore.removeKey("UserIM");
    }
}
