package com.taltelin.mobile.instore.service.location

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.service.ws.StoreLocatorWebServiceAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Store geofences without polygons: the closest store of the banner and whether the shopper is
 * within [GEOFENCE_RADIUS_METERS] of it.
 */
class TaltelinStoreGeofenceService @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val storeLocator: StoreLocatorWebServiceAdapter
) {
    /** The closest store and its distance in meters, or null when no store is near. */
    suspend fun findClosestStore(location: Location): Pair<TaltelinStore, Float>? = withContext(Dispatchers.IO) {
        storeLocator.searchNearLocation(location.latitude, location.longitude, MAX_STORES, SEARCH_RADIUS_MILES)
            .map { it to distanceMeters(location, it) }
            .minByOrNull { it.second }
    }

    /** Whether [distanceMeters] from the store is inside its geofence. */
    fun isInGeofence(distanceMeters: Double): Boolean = distanceMeters <= GEOFENCE_RADIUS_METERS

    private fun distanceMeters(from: Location, store: TaltelinStore): Float {
        val result = FloatArray(1)
        android.location.Location.distanceBetween(from.latitude, from.longitude, store.latitude, store.longitude, result)
        return result[0]
    }

    companion object {
        const val GEOFENCE_RADIUS_METERS = 150.0
        private const val MAX_STORES = 5
        private const val SEARCH_RADIUS_MILES = 10
    }
}
