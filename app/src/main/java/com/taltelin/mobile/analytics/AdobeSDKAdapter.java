package com.taltelin.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;

/**
 * The app's bridge to the Adobe analytics library for what its API doesn't offer: the debugging
 * server settings, the Audience Manager values that server analytics events carry, and the time
 * since launch. The library keeps the Audience Manager values to itself, so they read as empty
 * until something stores them here.
 */
public final class AdobeSDKAdapter {

    static final String PREFERENCES = "adobe_sdk_adapter";
    static final String KEY_SERVER_IP = "server_ip";
    static final String KEY_SERVER_SSL = "server_ssl";
    static final String KEY_AUDIENCE_MANAGER_LOCATION_HINT = "aam_location_hint";
    static final String KEY_AUDIENCE_MANAGER_BLOB = "aam_blob";

    private AdobeSDKAdapter() {
    }

    public static void setServerIp(Context context, String serverIp) {
        preferences(context).edit().putString(KEY_SERVER_IP, serverIp).apply();
    }

    public static void setServerSSL(Context context, boolean serverSSL) {
        preferences(context).edit().putBoolean(KEY_SERVER_SSL, serverSSL).apply();
    }

    public static String getAdobeAudienceManagerLocationHint(Context context) {
        return preferences(context).getString(KEY_AUDIENCE_MANAGER_LOCATION_HINT, "");
    }

    public static String getAdobeAudienceManagerBlob(Context context) {
        return preferences(context).getString(KEY_AUDIENCE_MANAGER_BLOB, "");
    }

    /**
     * @return the seconds since the app's process started
     */
    public static long getTimeSinceLaunch(Context context) {
        return (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
