/*
 * School configuration kept as raw JSON and persisted under "SchoolProfile". Only viewconfig is
 * parsed up front, and it is null when the JSON has no viewconfig object. Every other getter reads
 * the JSON on each call and returns "" for missing keys. load falls back to an empty profile when
 * the stored text does not parse, and save writes the JSON as it was received.
 */
package brameza.commerce.model;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PreferenceStore;

/**
 * 学校配置文件
 */
public class SchoolProfileModel {
    private final JSONObject json;
    public ViewConfig viewconfig;

    public SchoolProfileModel(JSONObject json) {
        this.json = json;
        JSONObject config = json.optJSONObject("viewconfig");
        // Callers of getViewconfig must handle the null that this leaves.
        viewconfig = config == null ? null : new ViewConfig(config);
    }

    public static SchoolProfileModel load() {
        try {
            return new SchoolProfileModel(new JSONObject(PreferenceStore.getString("SchoolProfile")));
        } catch (JSONException e) {
            return new SchoolProfileModel(new JSONObject());
        }
    }

    public void save() {
        PreferenceStore.putString("SchoolProfile", json.toString());
    }

    public String getSchoolId() {
        return json.optString("schoolid");
    }

    public String getLogo() {
        return json.optString("logo");
    }

    public ViewConfig getViewconfig() {
        return viewconfig;
    }

    public String getH5Url() {
        return json.optString("h5url");
    }

    public String getSsoUrl() {
        return json.optString("ssourl");
    }

    public String getPayBaseUrl() {
        return json.optString("paybaseurl");
    }

    public String getPayMobileUrl() {
        return json.optString("paymobileurl");
    }

    public String getPayUrl() {
        return json.optString("payurl");
    }

    public String getPayCodeUrl() {
        return json.optString("paycodeurl");
    }

    public String getWebsocketUrl() {
        return json.optString("websocketurl");
    }
}
