package com.taltelin.mobile.polygon_geofences.api

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.polygon_geofences.domain.contracts.PolygonApiContract
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao
import com.taltelin.mobile.polygon_geofences.util.PolygonGeoFenceConverter
import java.text.SimpleDateFormat
import javax.inject.Inject

/**
 *
 * Provides access to the [PolygonGeofence] objects we cache locally
 */
class PolygonGeofenceProvider @Inject constructor(
    private val polygonDoa: PolygonGeofenceDao,
    private val polygonService: PolygonGeofenceService,
    private val configurationComponent: ConfigurationComponent,
    private val contractConverter: PolygonGeoFenceConverter,
    private val preferencesManager: TaltelinPreferencesManager
) {

    /**
     * Fetches the latest polygon geofences
     * @param division - the division number of the store the user is near
     * @param bannerName - the banner key of the store the user is near
     */
    suspend fun fetchGeofences(division: String, bannerName: String) {
        // Fetch only when the cache is invalid. Non-Success results are ignored, leaving the
        // existing cached rows in place.
        if (isCacheInValid(division))
            polygonService.getPolygonGeofence(division, bannerName).apply {
                when (this) {
                    is PolygonGeofenceService.PolygonGeofenceResults.Success -> {
                        handleSuccess(division, contractResponse)
                    }
                    else -> Unit
                }
            }
        // Else use the cached version
    }

    /**
     * Handles caching a polygon response in persistent storage
     */
    private suspend fun handleSuccess(
        divisionNumber: String,
        contractResponse: PolygonApiContract
    ) {
        val polygons = contractConverter.convertContractToPolygons(contractResponse)

        // An empty conversion leaves the timestamp and rows untouched, so the next call tries
        // again.
        if (polygons.isNotEmpty()) {
            preferencesManager.setLong(
                getCacheKey(divisionNumber),
                System.currentTimeMillis(),
            )
            // Only this division's rows are replaced; other divisions keep their cache.
            polygonDoa.deleteAndInsertAllByDivision(divisionNumber, polygons)
        }
    }

    /**
     * Returns true if we need to refresh the local geofence cache because it is expired
     * or it never cached before
     * @param divisionNumber - the division number we need to check cache for
     */
    private suspend fun isCacheInValid(divisionNumber: String): Boolean {
        // 0 means this division has never been cached.
        val lastCached = preferencesManager.getLong(getCacheKey(divisionNumber), 0)
        val previousBootstrapValue = configurationComponent.getBootstrapFeatureValue(
            BootstrapFeatureWrapper.BootstrapFeature.INSTORE_POLYGON_GEOFENCE_ENTRANCE
        )
        // The feature value is a yyyyMMdd date, and caches written before it are invalid. A
        // missing or unparseable value gives 0, which turns this check off.
        val cacheExpiration = previousBootstrapValue?.let {
            getMillisecondsFromDate(previousBootstrapValue)
        } ?: 0L

        return when {
            // This should only happen to new users or if we clear the cache
            lastCached == 0L || lastCached < cacheExpiration -> true
            // A timestamp with no stored rows still counts as invalid.
            polygonDoa.getCountByDivision(division = divisionNumber) <= 0 -> true
            // cache is expired
            else -> polygonDoa.isCacheExpired(divisionNumber, System.currentTimeMillis())
        }
    }

    /**
     * Converts yyyyMMdd format to a date so we can get the number of milliseconds on it
     */
    private fun getMillisecondsFromDate(bootstrapValue: String): Long {
        return try {
            synchronized(simpleDateFormat) { simpleDateFormat.parse(bootstrapValue) }?.time ?: 0
        } catch (ex: Exception) {
            0
        }
    }

    /**
     * For example, division "014" gives "polygon_cached_time_key_014".
     */
    private fun getCacheKey(divisionNumber: String) =
        "${POLYGON_CACHED_TIME_KEY}_$divisionNumber"

    companion object {
        private val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        const val POLYGON_CACHED_TIME_KEY = "polygon_cached_time_key"
    }
}
