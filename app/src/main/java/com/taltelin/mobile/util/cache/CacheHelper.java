package com.taltelin.mobile.util.cache;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * When a named cache was last filled, kept in the preferences under "CACHE_" + the name.
 */
public final class CacheHelper {

    static final String PREFIX = "CACHE_";

    private CacheHelper() {
    }

    public static void setCacheTimestamp(TaltelinContext taltelinContext, String cacheName) {
        taltelinContext.getPreferencesManager().setLong(PREFIX + cacheName, System.currentTimeMillis());
    }

    /**
     * @return the time in ms, or 0 when the cache was never filled
     */
    public static long getCacheTimestamp(TaltelinContext taltelinContext, String cacheName) {
        return taltelinContext.getPreferencesManager().getLong(PREFIX + cacheName, 0L);
    }

    public static void removeCacheTimestamp(TaltelinContext taltelinContext, String cacheName) {
        taltelinContext.getPreferencesManager().remove(PREFIX + cacheName);
    }
}
