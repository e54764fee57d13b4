/*
 * Tracks how fresh each item cache source is, using preference keys. Each key joins the enum name,
 * the store, the division and a suffix. The timestamp key is stored through CacheHelper and the
 * TTL key through the preferences manager. updateCacheTimestampAndTTL writes both keys,
 * getExpiredCacheItems reads them back and asks ServiceCacheValidation whether they are stale, and
 * the clear methods remove keys that contain the source name.
 */
package com.taltelin.mobile.itemcache.domain;

import com.taltelin.mobile.cache.ServiceCacheValidation;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.cache.CacheHelper;
import com.taltelin.mobile.util.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public enum ItemCacheSource {
    Usuals;
    private static final String PREF_TTL_SUFFIX = "TTL";
    private static final String PREF_TS_SUFFIX = "TSCache";

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000, which fits in an int.
     */
    private static final int DEFAULT_TTL = 4 * 60 * 60 * 1000;

    public static ItemCacheSource getValueOf(String str) {
        for (ItemCacheSource val : ItemCacheSource.values()) {
            // The match ignores case, so "usuals" and "USUALS" both return Usuals. Any other
            // string, including null, falls through to the exception.
            if (val.toString().equalsIgnoreCase(str)) {
                return val;
            }
        }
        throw new IllegalArgumentException(String.format(
                "Could not find ItemCacheSource of %s", str));
    }

    public void clearCacheTimestampAndTTL(TaltelinContext taltelinContext) {
        // Removes every preference key that contains the source name. A key that starts with
        // "Cache_" loses that prefix first, and both the preference entry and the cache timestamp
        // are then removed under the shortened name.
        for (String key : PreferencesManager.getKeysContain(
                taltelinContext.getPreferencesManager(), toString())) {
            if (key.startsWith("Cache_")) {
                key = key.substring("Cache_".length());
            }

            taltelinContext.getPreferencesManager().remove(key);
            CacheHelper.removeCacheTimestamp(taltelinContext, key);
        }
    }

    public void updateCacheTimestampAndTTL(TaltelinContext taltelinContext, String store,
                                           String division) {
        // Store and division are joined with no separator. For example, store "12" with division
        // "3" gives the keys Usuals123TSCache and Usuals123TTL.
        String rest = store + division;
        CacheHelper.setCacheTimestamp(taltelinContext, toString() + rest + PREF_TS_SUFFIX);
        taltelinContext.getPreferencesManager().setInteger(
                toString() + rest + PREF_TTL_SUFFIX, DEFAULT_TTL);
    }

    public static ItemCacheSource[] getExpiredCacheItems(TaltelinContext taltelinContext,
                                                         String store, String division) {
        List<ItemCacheSource> expiredList = new ArrayList<ItemCacheSource>();
        for (ItemCacheSource cacheSource : ItemCacheSource.values()) {
            String rest = store + division;
            long lastCacheTS = CacheHelper.getCacheTimestamp(taltelinContext, cacheSource.toString()
                    + rest + PREF_TS_SUFFIX);
            int cacheTTL = taltelinContext.getPreferencesManager().getInteger(
                    cacheSource.toString() + rest + PREF_TTL_SUFFIX);
            // isTTLCacheInvalid decides staleness from the stored timestamp and TTL. Each source
            // is listed at most once, in declaration order.
            if (ServiceCacheValidation.isTTLCacheInvalid(lastCacheTS, cacheTTL)) {
                expiredList.add(cacheSource);
            }
        }
        return expiredList.toArray(new ItemCacheSource[expiredList.size()]);
    }

    public static void clearAllCacheTimestampsAndTTLs(TaltelinContext taltelinContext) {
        for (ItemCacheSource cacheSource : ItemCacheSource.values()) {
            cacheSource.clearCacheTimestampAndTTL(taltelinContext);
        }
    }
}
