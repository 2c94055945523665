/*
 * Read-only home message whose title, time and url are copied from JSON at construction. The time
 * stays the raw string, and missing keys read as "".
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 首页消息
 */
public class HomeContentInfo {
    private final String title;
    private final String time;
    private final String url;

    public HomeContentInfo(JSONObject json) {
        title = json.optString("title");
        time = json.optString("time");
        url = json.optString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
