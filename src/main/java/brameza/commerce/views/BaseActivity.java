/*
 * Activity base whose context passes through LocaleManager.attachLocale before it is attached, so
 * every subclass inherits the language.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Context;

import brameza.commerce.utils.LocaleManager;

/**
 * 界面基类：按所选语言创建界面
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.attachLocale(newBase, ""));
    }
}
