/*
 * Latest-release info: versioncode as an int (0 when missing or not convertible) and the download
 * URL ("" when missing).
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 最新版本信息
 */
public class VersionBean {
    private final int versionCode;
    private final String downloadUrl;

    public VersionBean(JSONObject json) {
        versionCode = json.optInt("versioncode");
        downloadUrl = json.optString("downloadurl");
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
