/*
 * Read-only menu entry with a name, a url and an enabled flag taken from JSON.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 下拉菜单项
 */
public class MenuItemModel {
    private final String name;
    private final String url;
    private final boolean enabled;

    public MenuItemModel(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
        // optBoolean yields false when the key is missing, so such items count as disabled.
        enabled = json.optBoolean("enabled");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
