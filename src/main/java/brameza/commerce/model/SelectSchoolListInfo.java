/*
 * One row of the school picker, copying schoolid, schoolname and pinyin from JSON. The pinyin key
 * feeds getSchoolPinyin, and any missing key reads as "".
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 学校列表条目
 */
public class SelectSchoolListInfo {
    private final String schoolId;
    private final String schoolName;
    private final String schoolPinyin;

    public SelectSchoolListInfo(JSONObject json) {
        schoolId = json.optString("schoolid");
        schoolName = json.optString("schoolname");
        schoolPinyin = json.optString("pinyin");
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolPinyin() {
        return schoolPinyin;
    }
}
