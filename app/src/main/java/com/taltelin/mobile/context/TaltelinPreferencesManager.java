/*
 * Stores typed values under string keys, with exists and getKeys to inspect them, remove to delete
 * one, and change listeners of the SharedPreferences listener type.
 */
package com.taltelin.mobile.context;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Key/value preferences of the application. The getters without a default return false, 0 or ""
 * for a key that is not stored.
 */
public interface TaltelinPreferencesManager {

    boolean exists(String key);

    Set<String> getKeys();

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    String getString(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInteger(String key);

    int getInteger(String key, int defaultValue);

    void setInteger(String key, int value);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    void setLong(String key, long value);

    /**
     * Double is the only type with no getter that lacks a default value.
     */
    double getDouble(String key, double defaultValue);

    void setDouble(String key, double value);

    void remove(String key);

    /**
     * Listeners get the standard SharedPreferences callback with the changed key.
     */
    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * Pass the same listener instance that was registered.
     */
    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
