/*
 * Wraps the school's view configuration JSON and reads titlelogo and title_backgroundcolor on each
 * call, returning "" when a key is absent.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 学校界面配置
 */
public class ViewConfig {
    private final JSONObject json;

    public ViewConfig(JSONObject json) {
        this.json = json;
    }

    public String getTitlelogo() {
        return json.optString("titlelogo");
    }

    public String getTitle_backgroundcolor() {
        return json.optString("title_backgroundcolor");
    }
}
