package com.taltelin.mobile.coupon.browse

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * On start, refreshes when a generic browse error exists or the cached browse data
 * does not match the current authentication state, then keeps refreshing
 * every time the cache expiration flow emits.
 */
internal fun <T> BrowseCategoryRepo.withCacheExpiration(flow: Flow<T>): Flow<T> = flow {
    var expirationJob: Job? = null
    try {
        emitAll(flow.onStart {
            if (genericBrowseErrorExists() || isBrowseCacheAuthenticationMismatched()) {
                refresh()
            }
            // Launched in repoScope and cancelled when this collection ends.
            expirationJob = repoScope.launch {
                cacheExpirationUpdateFlow.collect {
                    refresh()
                }
            }
        })
    } finally {
        expirationJob?.cancel()
    }
}
