package com.taltelin.mobile.coupon.browse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * On start, refreshes when a generic browse error exists or the cached browse data
 * does not match the current authentication state, then keeps refreshing
 * every time the cache expiration flow emits.
 */
internal fun <T> BrowseCategoryRepo.withCacheExpiration(flow: Flow<T>): Flow<T> = flow.onStart {
    if (genericBrowseErrorExists() || isBrowseCacheAuthenticationMismatched()) {
        refresh()
    }
    // Launched in repoScope rather than this flow, so it keeps refreshing after collection stops;
    // every new collection launches another one.
    repoScope.launch {
        cacheExpirationUpdateFlow.collect {
            refresh()
        }
    }
}
