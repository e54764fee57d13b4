/*
 * Wraps android.util.Log behind one process-wide switch. Every method checks sLoggingEnabled and
 * drops the call when it is false. The methods mirror the platform's v, d, i, w and e levels, each
 * with and without a Throwable.
 */
package com.taltelin.mobile.util.log;

import com.taltelin.mobile.BuildConfig;

/**
 * The app's logger: passes to android.util.Log while logging is enabled (in debug builds, or
 * when the logging feature toggle turns it on).
 */
public final class Log {

    /**
     * Starts as BuildConfig.DEBUG, so release builds stay silent until setLoggingEnabled(true).
     * volatile makes a change on one thread visible to logging calls on others without locking.
     */
    private static volatile boolean sLoggingEnabled = BuildConfig.DEBUG;

    private Log() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        // Takes effect from the next logging call on any thread. A call already past its check
        // still logs.
        sLoggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return sLoggingEnabled;
    }

    public static void v(String tag, String message) {
        // String.valueOf turns a null message into "null", because android.util.Log throws on a
        // null message.
        if (sLoggingEnabled) android.util.Log.v(tag, String.valueOf(message));
    }

    public static void v(String tag, String message, Throwable throwable) {
        if (sLoggingEnabled) android.util.Log.v(tag, String.valueOf(message), throwable);
    }

    public static void d(String tag, String message) {
        if (sLoggingEnabled) android.util.Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (sLoggingEnabled) android.util.Log.d(tag, String.valueOf(message), throwable);
    }

    public static void i(String tag, String message) {
        if (sLoggingEnabled) android.util.Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (sLoggingEnabled) android.util.Log.i(tag, String.valueOf(message), throwable);
    }

    public static void w(String tag, String message) {
        if (sLoggingEnabled) android.util.Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (sLoggingEnabled) android.util.Log.w(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message) {
        if (sLoggingEnabled) android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (sLoggingEnabled) android.util.Log.e(tag, String.valueOf(message), throwable);
    }
}
