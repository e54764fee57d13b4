/*
 * Keeps preferences in one in-memory map, so values last only as long as this instance. Each
 * setter stores a boxed value under its key, replacing any earlier value of any type. Each getter
 * goes through one typed lookup that returns the caller's default when the key is absent or holds
 * another type. Registering or unregistering a listener does nothing, so no change is ever
 * reported.
 */
package com.taltelin.mobile.context.impl;

import android.content.SharedPreferences;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * {@link TaltelinPreferencesManager} kept in memory only (for tests); change listeners are not
 * called.
 */
public class MemoryPreferencesManager implements TaltelinPreferencesManager {

    /**
     * Holds boxed Boolean, String, Integer, Long or Double values, and a key keeps only its latest
     * value whatever its type. The map is not synchronized.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Gives the default both for a missing key and for a type mismatch. For example, after
     * setInteger("n", 5), getLong("n", 7) returns 7, because the stored Integer is not an instance
     * of Long.
     */
    private <T> T get(String key, T defaultValue, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Override
    public boolean exists(String key) {
        return values.containsKey(key);
    }

    @Override
    public Set<String> getKeys() {
        // Copies the keys, so changes to the returned set never reach the map.
        return new HashSet<>(values.keySet());
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue, Boolean.class);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public String getString(String key) {
        // A missing or non-string value reads as the empty string, never as null.
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return get(key, defaultValue, String.class);
    }

    @Override
    public void setString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return get(key, defaultValue, Integer.class);
    }

    @Override
    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return get(key, defaultValue, Long.class);
    }

    @Override
    public void setLong(String key, long value) {
        values.put(key, value);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return get(key, defaultValue, Double.class);
    }

    @Override
    public void setDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    }
}
