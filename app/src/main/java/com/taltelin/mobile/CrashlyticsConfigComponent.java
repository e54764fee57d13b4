/*
 * Writes custom keys, log lines and non-fatal exceptions to Crashlytics so crash reports carry the
 * app's context, and each setter overwrites the value last set under its key. It is a Dagger
 * singleton TaltelinComponent and returns null for its component dependencies.
 */
package com.taltelin.mobile;

import com.crashlytics.android.Crashlytics;
import com.taltelin.mobile.context.TaltelinComponent;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What crash reports carry: the screen and store last seen, whether the user is signed in, a
 * trail of log lines, and non-fatal exceptions.
 */
@Singleton
public class CrashlyticsConfigComponent implements TaltelinComponent {

    /**
     * Custom key names under which the setters below store their values in crash reports.
     */
    static final String KEY_LAST_ACTIVITY = "last_viewed_activity";
    static final String KEY_LAST_FRAGMENT = "last_viewed_fragment";
    static final String KEY_LOGGED_IN = "logged_in";
    static final String KEY_LAST_STORE = "last_viewed_store";
    static final String KEY_PREFERRED_STORE = "preferred_store";
    static final String KEY_VERSION = "version_name";
    static final String KEY_BUILD = "build_number";

    @Inject
    public CrashlyticsConfigComponent() {
    }

    /**
     * Crash reporting is on in every build.
     */
    public boolean isUsingCrashlytics() {
        return true;
    }

    /**
     * Only this method checks isUsingCrashlytics; the other methods call Crashlytics directly.
     */
    public void logException(Throwable throwable) {
        if (isUsingCrashlytics()) {
            Crashlytics.logException(throwable);
        }
    }

    public void setLog(String message) {
        Crashlytics.log(message);
    }

    public void setLastViewedActivity(String activityName) {
        Crashlytics.setString(KEY_LAST_ACTIVITY, activityName);
    }

    public void setLastViewedFragment(String fragmentName) {
        Crashlytics.setString(KEY_LAST_FRAGMENT, fragmentName);
    }

    public void setLoggedInStatusForCrashlytics(boolean loggedIn) {
        // Stored as the string "true" or "false".
        Crashlytics.setString(KEY_LOGGED_IN, String.valueOf(loggedIn));
    }

    /**
     * The key holds the division and store numbers joined with no separator, so division "014" and
     * store "00352" give "01400352".
     */
    public void setLastViewedStoreForCrashlytics(String divisionNumber, String storeNumber) {
        Crashlytics.setString(KEY_LAST_STORE, divisionNumber + storeNumber);
    }

    public void setPreferredStoreForCrashlytics(String divisionNumber, String storeNumber) {
        Crashlytics.setString(KEY_PREFERRED_STORE, divisionNumber + storeNumber);
    }

    /**
     * Overwrites the key with an empty string rather than a store number.
     */
    public void clearPreferredStoreForCrashlytics() {
        Crashlytics.setString(KEY_PREFERRED_STORE, "");
    }

    /**
     * The app's version and build go with every report.
     */
    public void addCrashReportingVariables() {
        // Both values come from BuildConfig and are fixed at build time.
        Crashlytics.setString(KEY_VERSION, BuildConfig.VERSION_NAME);
        Crashlytics.setString(KEY_BUILD, BuildConfig.BUILD_NUMBER);
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return null;
    }
}
