/*
 * Category parsed from JSON: the panel_type plus one AppBean2 for each element of the actions
 * array.
 */
package brameza.commerce.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用类别及其应用列表
 */
public class AppType {
    private final String panelType;
    private final List<AppBean2> actionList = new ArrayList<>();

    public AppType(JSONObject json) {
        panelType = json.optString("panel_type");
        JSONArray actions = json.optJSONArray("actions");
        // A missing or non-array actions value leaves the list empty instead of throwing.
        for (int i = 0; actions != null && i < actions.length(); i++) {
            actionList.add(new AppBean2(actions.optJSONObject(i)));
        }
    }

    public String getPanelType() {
        return panelType;
    }

    public List<AppBean2> getActionList() {
        // Returns the internal list itself, so changes made by callers show up here.
        return actionList;
    }
}
