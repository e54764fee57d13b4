package com.elvetro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the FCM push token (the registration id) that subscriptions carry, kept in the SDK's
 * preferences under "registration_id" so that it survives a restart.
 */
public final class RegistrationStore {

    private static final String PREFERENCE_NAME = "prefs";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static SharedPreferences preferences;
    private static String registrationId;

    private RegistrationStore() {
    }

    public static void init(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    public static void setPreferences(SharedPreferences sharedPreferences) {
        init(sharedPreferences);
    }

    /**
     * Opens the SDK's preferences when none were given, and loads a stored token.
     */
    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        if (registrationId == null) {
            registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        }
    }

    public static String getRegistrationId() {
        return registrationId;
    }

    public static void setRegistrationId(String token) {
        registrationId = token;
        if (preferences != null) {
            preferences.edit().putString(KEY_REGISTRATION_ID, token).apply();
        }
    }

    public static void saveToken(String token) {
        setRegistrationId(token);
    }

    public static String getPushToken() {
        return getRegistrationId();
    }

    public static void setPushToken(String token) {
        setRegistrationId(token);
    }
}
