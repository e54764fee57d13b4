package com.elvetro.sdk.util;

/**
 * Null-safe string comparison: two nulls are the same, a null and a value are not.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isSame(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areEqual(String first, String second) {
        return isSame(first, second);
    }
}
