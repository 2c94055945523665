/*
 * Application subclass that publishes itself through static accessors and sets up PreferenceStore
 * and Timber logging at process start.
 */
package brameza.commerce.application;

import android.app.Application;
import android.content.Context;

import brameza.commerce.utils.PreferenceStore;
import timber.log.Timber;

/**
 * 应用入口，保存全局实例
 */
public class XuePayApplication extends Application {

    private static XuePayApplication instance;

    public static XuePayApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // The instance is null until onCreate runs, so calling this earlier throws
        // NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // 先保存实例，再初始化读取它的单例
        instance = this;
        super.onCreate();
        PreferenceStore.init(this);
        Timber.plant(new Timber.DebugTree());
    }
}
