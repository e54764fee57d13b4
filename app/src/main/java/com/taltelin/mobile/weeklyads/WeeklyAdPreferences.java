package com.taltelin.mobile.weeklyads;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * A mutator for setting and getting the stored preferences for weekly ads.
 */
public class WeeklyAdPreferences {
    /**
     * Changing any of these key strings makes values stored under the old key unreadable, so the
     * getters fall back to their defaults.
     */
    private static final String PREFERENCE_WEEKLY_AD_ITEM_SORT = "weeklyAdSort";
    private static final String PREFERENCE_CACHE_TIME = "WeeklyAdViewPreferences.PREFERENCE_CACHE_TIME";
    private static final String PREFERENCES_LAST_REFRESH_FAILED = "WeeklyAdPreferences.LAST_REFRESH_FAILED";

    /**
     * Store the weekly ad item sort setting.
     *
     * @param context to query for the preferences object
     * @param sortSetting the sort setting to store
     */
    public static void setWeeklyAdItemSortPreference(TaltelinContext context, int sortSetting) {
        context.getPreferencesManager().setInteger(PREFERENCE_WEEKLY_AD_ITEM_SORT, sortSetting);
    }

    /**
     *
     * @param context to query for the preferences object
     * @return when the weekly ads cache was last updated
     */
    public static long getWeeklyAdsCacheTime(TaltelinContext context) {
        // Returns 0 when no cache time has been stored, so an unset cache reads as the earliest
        // possible time.
        return context.getPreferencesManager().getLong(PREFERENCE_CACHE_TIME, 0L);
    }

    /**
     *
     * @param context to query for the preferences object
     * @param cacheTime when the cache occurred
     */
    public static void setWeeklyAdsCacheTime(TaltelinContext context, long cacheTime) {
        // Overwrites the previous value; only the latest cache time is kept.
        context.getPreferencesManager().setLong(PREFERENCE_CACHE_TIME, cacheTime);
    }

    public static void setLastRefreshFailed(TaltelinContext context, Boolean lastRefreshFailed) {
        context.getPreferencesManager().setBoolean(PREFERENCES_LAST_REFRESH_FAILED, lastRefreshFailed);
    }

    public static Boolean getLastRefreshFailed(TaltelinContext context) {
        return context.getPreferencesManager().getBoolean(PREFERENCES_LAST_REFRESH_FAILED);
    }
}
