/*
 * Stores preferences in the application's default SharedPreferences. These are opened on the first
 * call of any method and then kept. Every read and write goes through one synchronized accessor.
 * Writes use apply, which updates the in-memory values at once and writes to disk in the
 * background. Doubles are kept as the raw bits of a long, and listener calls are passed straight
 * to the underlying preferences.
 */
package com.taltelin.mobile.context.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link TaltelinPreferencesManager} over the application's default SharedPreferences. The
 * preferences are opened on first use, so it may be created before the context is attached (the
 * Application creates it in a field initializer).
 */
public class SharedPreferencesManager implements TaltelinPreferencesManager {

    private final Context mContext;
    /**
     * Null until the first call to prefs(), then set once and reused.
     */
    private SharedPreferences mPreferences;

    public SharedPreferencesManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so the null check and the assignment happen as one step when two threads make
     * the first call together. Every later call returns the cached instance.
     */
    private synchronized SharedPreferences prefs() {
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        return mPreferences;
    }

    @Override
    public boolean exists(String key) {
        return prefs().contains(key);
    }

    @Override
    public Set<String> getKeys() {
        // Copies the keys of getAll(), so the returned set does not follow later changes to the
        // preferences.
        return new HashSet<>(prefs().getAll().keySet());
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // apply returns before the write reaches disk, but a read made right after it already sees
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public String getString(String key) {
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    @Override
    public void setInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    @Override
    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Doubles are stored as the bits of a long, so no precision is lost.
     */
    @Override
    public double getDouble(String key, double defaultValue) {
        // A missing key returns the default itself, without going through any bit conversion.
        if (!prefs().contains(key)) {
            return defaultValue;
        }
        // Turns the long written by setDouble back into the same double bit for bit, so 0.1 comes
        // back as exactly 0.1. A key that holds a value of another type makes getLong throw
        // ClassCastException.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    @Override
    public void setDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    @Override
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only weak references to its listeners, so the caller must hold
        // its own reference or the listener may stop being called.
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
