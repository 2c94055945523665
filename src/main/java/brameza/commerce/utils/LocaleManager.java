/*
 * Holds the chosen UI language in a static cache, backed by PreferenceStore under
 * "CurrentLanguage", with "zh" as the default. setLanguage updates the cache, persists the value,
 * then pushes it into the application Resources through updateLocale. attachLocale builds a
 * context with the same locale on API 24 and above. PreferenceStore must be initialized before the
 * first language lookup.
 */
package brameza.commerce.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

import brameza.commerce.application.XuePayApplication;

/**
 * 说明：语言管理
 */
public class LocaleManager {
    /**
     * Built when the class loads, so XuePayApplication.getInstance() must already return the
     * application at that point.
     */
    private static LocaleManager instance = new LocaleManager();
    private Context context;
    private static String language = "";

    private LocaleManager() {
        context = XuePayApplication.getInstance();
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    /**
     * Storage is read only while the cache is empty. If the stored value is also empty, "zh" is
     * used, and once the cache is filled it is never re-read from storage.
     */
    private static String getLanguage() {
        if (language.equals("")) {
            language = PreferenceStore.getString("CurrentLanguage");
        }
        if (language.equals("")) {
            language = "zh";
        }
        return language;
    }

    public boolean isChinese() {
        return getLanguage().equals("zh");
    }

    public int getLanguageIndex(){
        // 0 for Chinese, 1 for every other language.
        return  isChinese() ? 0 : 1;
    }


    public void updateLocale() {
        Locale locale = new Locale(getLanguage());

        // update application locale
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Mutates the Configuration object held by the resources and applies it application-wide.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    public void setLanguage(String lang) {
        // The cache is set before persisting and before updateLocale, so updateLocale reads the
        // new value through getLanguage.
        language = lang;
        PreferenceStore.putString("CurrentLanguage", lang);

        updateLocale();
    }

    /**
     * for Android 7.0
     */
    public static Context attachLocale(Context context, String oldLocale) {
        // Below API 24 the context is returned unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? createLocaleContext(context, oldLocale) : context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String oldLocale) {
        Resources res = context.getResources();
        Locale locale = new Locale(getLanguage());

        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        // Sets both the primary locale and the locale list, so both APIs report the same language.
        conf.setLocales(new LocaleList(locale));


        // Returns a new context whose resources use the configured locale.
        return context.createConfigurationContext(conf);
    }

}
