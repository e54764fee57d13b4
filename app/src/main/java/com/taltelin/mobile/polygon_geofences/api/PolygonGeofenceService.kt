package com.taltelin.mobile.polygon_geofences.api

import com.taltelin.mobile.polygon_geofences.domain.contracts.PolygonApiContract
import javax.inject.Inject

/**
 *
 * @file PolygonGeofenceService.kt
 * @brief Interacts with the Polygon Geofence api layer
 *
 * Fetches PolygonFence details from the backend and parses into
 *  PolygonApiContract object
 */
class PolygonGeofenceService @Inject constructor(
    private val polygonApi: PolygonGeofenceApi
) {

    suspend fun getPolygonGeofence(division: String, banner: String): PolygonGeofenceResults {
        // Any exception thrown by the call maps to Failure, so callers get no error detail.
        try {
            val response = polygonApi.getDivisionPolygons(banner = banner, division = division)

            return PolygonGeofenceResults.Success(response)
        } catch (exception: Exception) {
            return PolygonGeofenceResults.Failure
        }
    }

    /**
     * Sealed, so a when over results is exhaustive: Success carries the parsed contract, Failure
     * carries nothing.
     */
    sealed class PolygonGeofenceResults {
        data class Success(val contractResponse: PolygonApiContract) :
            PolygonGeofenceResults()
        object Failure : PolygonGeofenceResults()
    }
}
