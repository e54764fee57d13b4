// Stand-in for Fabric's CommonUtils, which no registry serves: only the string check that the app calls.
package io.fabric.sdk.android.services.common;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
