// Stand-in for Crashlytics, which no registry serves: it sends nothing and does no vendor work. It only
// keeps, in memory, the user identity, the custom keys and the last log line and exception it was given.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics extends Kit {
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    private static volatile String userIdentifier;
    private static volatile String userEmail;
    private static volatile String userName;
    private static volatile String lastLog;
    private static volatile Throwable lastException;

    public static void logException(Throwable throwable) {
        lastException = throwable;
    }

    public static void log(String message) {
        lastLog = message;
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getString(String key) {
        return keys.get(key);
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getLastLog() {
        return lastLog;
    }

    public static Throwable getLastException() {
        return lastException;
    }
}
