package com.elvetro.sdk.util;

import android.util.Log;

/**
 * The SDK's own log. Messages reach logcat only while logging is enabled (off by default); the
 * web console switches it on and off.
 */
public final class SdkLogger {

    private static final String TAG = "ElvetroSDK";
    private static volatile boolean enabled = false;

    private SdkLogger() {
    }

    public static void enableLogging() {
        enabled = true;
    }

    public static void disableLogging() {
        enabled = false;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message) {
        log(message);
    }
}
