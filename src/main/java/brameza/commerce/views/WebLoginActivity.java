/*
 * Shows the single sign-on login page inside the shared web activity, first logging the current
 * user out when the launching intent carries a "Logout" extra.
 */
package brameza.commerce.views;

import android.os.Bundle;

import brameza.commerce.account.LoginController;
import brameza.commerce.api.ApiUrls;

/**
 * 单点登录页面；带"Logout"时先退出当前用户
 */
public class WebLoginActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("Logout")) {
            LoginController.getInstance().logout();
        }
        // The url extra is written before super.onCreate, so it is already on the intent while the
        // base class runs its own creation.
        getIntent().putExtra("url", ApiUrls.getSsoUrl() + "/login");
        super.onCreate(savedInstanceState);
    }
}
