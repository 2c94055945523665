/*
 * Read-only home app entry built from the JSON name and url, where org.json optString turns
 * missing keys into empty strings.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 首页应用
 */
public class AppBean {
    private final String name;
    private final String url;

    public AppBean(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
