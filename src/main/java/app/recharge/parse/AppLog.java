/*
 * Wraps android.util.Log so each debug, warn or error call first passes isLoggable, which lets it
 * through when its level reaches the static minLevel or when the platform allows the tag.
 */
package app.recharge.parse;

import android.util.Log;

public abstract class AppLog {

    public static int minLevel = Log.DEBUG;

    public static void debug(String tag, String message) {
        if(AppLog.isLoggable(Log.DEBUG, tag)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if(AppLog.isLoggable(Log.ERROR, tag)) {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if(AppLog.isLoggable(Log.ERROR, tag)) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * With the default minLevel of Log.DEBUG every wrapper logs. Raising it to Log.ERROR (6)
     * leaves warn, at Log.WARN (5), to Log.isLoggable for its tag.
     */
    public static boolean isLoggable(int level, String tag) {
        return AppLog.minLevel <= level || Log.isLoggable(tag, level);
    }

    public static void warn(String tag, String message) {
        if(AppLog.isLoggable(Log.WARN, tag)) {
            Log.w(tag, message);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if(AppLog.isLoggable(Log.WARN, tag)) {
            Log.w(tag, message, throwable);
        }
    }
}
