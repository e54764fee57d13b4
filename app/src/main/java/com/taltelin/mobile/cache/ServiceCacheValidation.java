package com.taltelin.mobile.cache;

import java.util.concurrent.TimeUnit;

/**
 * Whether cached service data is too old to use.
 */
public final class ServiceCacheValidation {

    private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);

    private ServiceCacheValidation() {
    }

    /**
     * True when the data was never cached (time stamp 0), the time to live is not positive, or it
     * has passed.
     */
    public static boolean isTTLCacheInvalid(long cacheTimestamp, long ttlMs) {
        return cacheTimestamp <= 0 || ttlMs <= 0 || System.currentTimeMillis() - cacheTimestamp > ttlMs;
    }

    public static boolean isOneDayCacheInvalid(long cacheTimestamp) {
        return isTTLCacheInvalid(cacheTimestamp, ONE_DAY_MS);
    }
}
