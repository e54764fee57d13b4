package com.taltelin.mobile.analyticsmanager.usageanalytics.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the values that usage analytics events carry.
 */
public final class UsageAnalyticsUtils {

    private UsageAnalyticsUtils() {
    }

    /**
     * Lowercases text: a string itself, and the strings inside maps (their values) and lists,
     * at any depth. Other values are returned as they are; null stays null.
     */
    public static Object convertToLowercase(Object value) {
        if (value instanceof String) {
            return ((String) value).toLowerCase(Locale.US);
        }
        if (value instanceof Map) {
            HashMap<Object, Object> lowercased = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                lowercased.put(entry.getKey(), convertToLowercase(entry.getValue()));
            }
            return lowercased;
        }
        if (value instanceof List) {
            List<Object> lowercased = new ArrayList<>();
            for (Object item : (List<?>) value) {
                lowercased.add(convertToLowercase(item));
            }
            return lowercased;
        }
        return value;
    }
}
