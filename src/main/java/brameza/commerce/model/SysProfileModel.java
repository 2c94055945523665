/*
 * System profile stored as raw JSON, with one preference entry per service type.
 */
package brameza.commerce.model;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PreferenceStore;

/**
 * 系统配置文件，按服务类型保存
 */
public class SysProfileModel {
    private final JSONObject json;

    public SysProfileModel(JSONObject json) {
        this.json = json;
    }

    public static SysProfileModel load(String servicetype) {
        try {
            // The key is "SysProfile" plus the service type, for example "SysProfile1" for "1", so
            // load and save must pass the same value. Stored text that fails to parse yields an
            // empty profile.
            return new SysProfileModel(new JSONObject(PreferenceStore.getString("SysProfile" + servicetype)));
        } catch (JSONException e) {
            return new SysProfileModel(new JSONObject());
        }
    }

    public void save(String servicetype) {
        PreferenceStore.putString("SysProfile" + servicetype, json.toString());
    }

    public String getVersion() {
        return json.optString("version");
    }

    public String getSchoolId() {
        return json.optString("schoolid");
    }
}
