/*
 * Builds URL query strings for web pages from the logged-in user, the loaded school profile and
 * the current language index.
 */
package brameza.commerce.account;

import android.net.Uri;

import brameza.commerce.utils.LocaleManager;

/**
 * 网页地址的查询参数
 */
public class ParamBuilder {

    // 需要登录的页面：带上用户凭证
    public static String buildQuery() {
        UserManager user = UserManager.getInstance();
        // Values are Uri-encoded, and when no one is logged in the token part reads token=0.
        return "token=" + Uri.encode(user.getToken()) + "&sno=" + Uri.encode(user.getUser().getUserSno()) + "&" + buildExtraQuery();
    }

    public static String buildExtraQuery() {
        // The school id is empty while ProfileManager has no school profile.
        String schoolId = ProfileManager.getInstance().schoolProfile == null ? "" : ProfileManager.getInstance().schoolProfile.getSchoolId();
        return "schoolid=" + Uri.encode(schoolId) + "&language=" + LocaleManager.getInstance().getLanguageIndex();
    }
}
