/*
 * Read-only category app entry holding only the JSON name, which is "" when absent.
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 分类面板中的应用
 */
public class AppBean2 {
    private final String name;

    public AppBean2(JSONObject json) {
        name = json.optString("name");
    }

    public String getName() {
        return name;
    }
}
