/*
 * Static wrappers that forward a format string and its arguments to Timber's debug and info
 * levels.
 */
package app.log;

import timber.log.Timber;

/**
 * 日志输出
 */
public class AppLogger {

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }
}
