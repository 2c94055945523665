/*
 * News entry holding only the title, read from the capitalised JSON key "Title".
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 新闻条目
 */
public class NewsItemModel {
    private final String title;

    public NewsItemModel(JSONObject json) {
        title = json.optString("Title");
    }

    public String getTitle() {
        return title;
    }
}
