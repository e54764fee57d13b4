/*
 * Loads a store's SBG configuration, serving it from preferences while the cached copy is under 50
 * minutes old and otherwise calling the store locator service. The public suspend method runs on
 * the IO dispatcher and checks the per-store timestamp and JSON entries. It then either parses the
 * cached JSON or makes a blocking network call. Only configurations reporting ESBG open are
 * written back, so a closed result is fetched again on each call.
 */
package com.taltelin.mobile.esbg.repository

import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.store.domain.EsbgConfiguration
import com.taltelin.mobile.store.model.StoreId
import com.taltelin.mobile.store.service.ws.StoreLocatorService
import com.taltelin.mobile.util.json.JsonHelper
import dagger.Reusable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Reusable
class SbgConfigurationManager @Inject constructor(
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val storeLocatorService: StoreLocatorService,
) {

    companion object {
        /**
         * Cache lifetime in milliseconds, since it is compared with a System.currentTimeMillis
         * difference: 3,000,000 ms is 50 minutes.
         */
        private const val SBG_CONFIGURATION_CACHE_LENGTH = 3000000
        const val SBG_CONFIG_CACHE_KEY = "SBG_CONFIGURATION_CACHE_V2"
        const val SBG_CONFIG_CACHE_TIME_STAMP_KEY = "SBG_CONFIGURATION_TIME_STAMP_CACHE_V2"
    }

    /**
     * get the SBG configuration info for given store id
     */
    suspend fun getScanBagGoStoreConfiguration(storeId: StoreId): SbgConfigurationResults = withContext(Dispatchers.IO) {
        if (isSessionCacheInValid(storeId)) {
            fetchSessionFromService(storeId)
        } else {
            fetchCachedSession(storeId)
        }
    }

    /**
     * fetch the active sbg session
     */
    private fun fetchSessionFromService(storeId: StoreId): SbgConfigurationResults {
        // Catching Throwable turns network errors, and the error thrown by the !! below on a null
        // body, into Failure.
        return try {
            val result = storeLocatorService.esbgConfiguration(
                storeId.division,
                storeId.store
            ).execute()

            if (result.isSuccessful) {
                val esbgConfig = EsbgConfiguration.fromContract(result.body()!!)
                // The cache is written before returning, so a later call within the window reads
                // preferences instead of the network.
                setSessionCache(esbgConfig, storeId)
                SbgConfigurationResults.Success(esbgConfig)
            } else {
                SbgConfigurationResults.Failure
            }
        } catch (ex: Throwable) {
            SbgConfigurationResults.Failure
        }
    }

    private fun fetchCachedSession(storeId: StoreId): SbgConfigurationResults {
        val cacheString = taltelinPreferencesManager.getString(buildConfigCacheKey(storeId))
        // If parsing yields null, Failure is returned and the service is not tried as a fallback.
        val cachedSession = JsonHelper.parse(cacheString, EsbgConfiguration::class.java)

        return if (cachedSession != null) {
            SbgConfigurationResults.Success(cachedSession)
        } else {
            SbgConfigurationResults.Failure
        }
    }

    private fun buildTimeStampCacheKey(storeId: StoreId) = "$SBG_CONFIG_CACHE_TIME_STAMP_KEY$storeId"

    private fun buildConfigCacheKey(storeId: StoreId) = "$SBG_CONFIG_CACHE_KEY$storeId"

    private fun isSessionCacheInValid(storeId: StoreId): Boolean {
        // A missing timestamp defaults to 0, so the cache counts as expired. Example: stored at
        // 1,000,000 and read at 4,000,001 gives a difference of 3,000,001, which exceeds the
        // limit.
        val lastCacheTime = taltelinPreferencesManager.getLong(buildTimeStampCacheKey(storeId), 0)
        val isTimeStampExpired = System.currentTimeMillis() - lastCacheTime > SBG_CONFIGURATION_CACHE_LENGTH

        // The cache is also invalid when the JSON entry is empty, even if the timestamp is fresh.
        return (isTimeStampExpired ||
                taltelinPreferencesManager.getString(buildConfigCacheKey(storeId)).isEmpty())
    }

    private fun setSessionCache(esbgConfig: EsbgConfiguration, storeId: StoreId) {
        // Closed configurations are not stored, and any earlier entry is left untouched.
        if (esbgConfig.isESBGOpen) {
            taltelinPreferencesManager.setLong(buildTimeStampCacheKey(storeId), System.currentTimeMillis())
            taltelinPreferencesManager.setString(buildConfigCacheKey(storeId), JsonHelper.encode(esbgConfig))
        }
    }

    /**
     * Failure carries no cause, so callers only learn that no configuration is available.
     */
    sealed class SbgConfigurationResults {
        object Failure : SbgConfigurationResults()
        class Success(val configuration: EsbgConfiguration) : SbgConfigurationResults()
    }
}
