/*
 * Turns a stream of device locations into polygon geofence results. Each update is either replaced
 * by a location forced through a feature toggle or screened for mock readings. If the polygon
 * feature is enabled, the location is then matched against the nearest stored polygons, which are
 * loaded on the IO dispatcher and cached for ten minutes. Each polygon gets an inside flag, a
 * bounding-box center and a within-fifteen-meters flag. The cache and the mock-reading counters
 * are instance fields, so every flow collected from one service shares them, and upstream errors
 * end the flow with a permission or error result.
 */
package com.taltelin.mobile.instore.service.location

import android.location.Location
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.instore.model.location.NearbyGeofence
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence
import com.taltelin.mobile.polygon_geofences.room.PolygonGeofenceDao
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The Service for detecting nearby polygon geofences based on location.
 *
 * The service takes location updates and/or moves the location to any defined polygon
 * fence using the [polygonGeofenceDao] and the [PolyUtil].
 */
public class NearbyPolygonGeofenceService @Inject constructor(
    private val locationUpdates: LocationUpdates,
    private val configurationComponent: ConfigurationComponent,
    private val polygonGeofenceDao: PolygonGeofenceDao
) {

    /**
     * Maps each location update to a [NearbyPolygonGeofenceResults].
     * Errors in the upstream flow are turned into a permission or error result.
     */
    @ExperimentalCoroutinesApi
    @FlowPreview
    public fun nearByPolygonGeoFences(
        locationRequest: LocationRequest,
        geofenceTypes: List<GeofenceLocation>
    ): Flow<NearbyPolygonGeofenceResults> {
        // A forced location skips the mock check entirely. The mock check runs before the polygon
        // toggle, so a rejected reading yields NoNearbyPolygonGeofences even when polygons are
        // disabled.
        return locationUpdates.locationFlow(locationRequest)
            .map { location ->
                if (!isForceGPSLocation()) {
                    if (isMockLocation(location)) {
                        NearbyPolygonGeofenceResults.NoNearbyPolygonGeofences
                    } else {
                        if (isPolyGonEnabled()) {
                            checkForGeoFences(
                                location = LatLng(location.latitude, location.longitude),
                                geofenceTypes = geofenceTypes,
                                accuracy = location.accuracy
                            )
                        } else {
                            NearbyPolygonGeofenceResults.PolygonsNotEnabled(
                                lastLocation = LatLng(location.latitude, location.longitude)
                            )
                        }
                    }
                } else {
                    handleForcedGps(location, geofenceTypes)
                }
            }
            .catch {
                // A thrown exception ends the flow after this single emitted result;
                // SecurityException maps to RequireLocationPermissions, and a null message becomes
                // an empty string.
                emit(
                    if (it is SecurityException) {
                        NearbyPolygonGeofenceResults.RequireLocationPermissions
                    } else {
                        NearbyPolygonGeofenceResults.NearbyPolygonError(it.message ?: "")
                    }
                )
            }
    }

    internal suspend fun handleForcedGps(
        location: Location,
        geofenceTypes: List<GeofenceLocation>
    ): NearbyPolygonGeofenceResults {
        // A forced reading counts as exact: accuracy 0 makes the edge test match only points on
        // the boundary, so the inside flag rests on the containment test.
        return if (isPolyGonEnabled()) {
            val forcedLatLng = getForcedLocation(location)
            checkForGeoFences(
                location = forcedLatLng,
                geofenceTypes = geofenceTypes,
                accuracy = 0.0f
            )
        } else {
            NearbyPolygonGeofenceResults.PolygonsNotEnabled(
                lastLocation = getForcedLocation(location)
            )
        }
    }

    internal suspend fun checkForGeoFences(
        location: LatLng,
        geofenceTypes: List<GeofenceLocation>,
        accuracy: Float
    ): NearbyPolygonGeofenceResults {
        // The polygon lookup may query the database, so it runs on the IO dispatcher.
        val nearByGeofences = withContext(Dispatchers.IO) {
            getNearbyGeofencs(location, geofenceTypes)
                ?.map {
                    // The edge tolerance is the reported accuracy capped at ACCURACY_MAX; a
                    // reading with 45 m accuracy uses 30 m, one with 8 m uses 8 m.
                    val readingToUse = if (accuracy <= ACCURACY_MAX) {
                        accuracy
                    } else {
                        ACCURACY_MAX
                    }

                    // Only the first coordinate ring of each polygon is tested. first() throws on
                    // an empty ring list, and the exception reaches the flow's catch as a
                    // NearbyPolygonError.
                    val inside = isLocationInPolygon(location, it) ||
                            isLocationNearPolygon(location, it, readingToUse)
                    NearbyGeofence(
                        geofence = it,
                        isInside = inside,
                        centerPoint = getPolygonCenterPoint(
                            polygonPointsList = it.polygonPlots.polygonCoordinates.first()
                        ),
                        withinFifteenMeters = if (inside) true else {
                            // Evaluated only when the location is not inside, with a fixed 15 m
                            // edge tolerance regardless of the reading's accuracy.
                            isLocationNearPolygon(
                                location,
                                it,
                                ACCURACY_CLOSE
                            )
                        }
                    )
                }
        }

        // Both null and an empty list produce NoNearbyPolygonGeofences rather than a
        // NearbyPolygonGeofences with no entries.
        return if (!nearByGeofences.isNullOrEmpty()) {
            NearbyPolygonGeofenceResults.NearbyPolygonGeofences(
                geofences = nearByGeofences,
                lastLocation = location
            )
        } else {
            NearbyPolygonGeofenceResults.NoNearbyPolygonGeofences
        }
    }

    /**
     * Wall-clock time in milliseconds of the last database load, compared against the current time
     * to expire the cache.
     */
    private var nearbyPolygonCacheTime: Long = 0L
    /**
     * Holds the last query result. An empty list counts as invalid, so a load that finds nothing
     * is repeated on every update.
     */
    private val cachedNearestLocations: MutableList<PolygonGeofence> = ArrayList()

    /**
     * Returns the cached nearest polygons, reloading them from the database
     * when the cache is empty or expired.
     */
    internal suspend fun getNearbyGeofencs(
        location: LatLng,
        geofenceTypes: List<GeofenceLocation>
    ): List<PolygonGeofence>? {
        // While the cache is valid, the cached list is returned unchanged even if the location or
        // geofenceTypes differ from those used for the load.
        if (nearbyCacheIsInvalid()) {
            // currentLatCos is the squared cosine of the latitude in radians; at latitude 60° it
            // is 0.25.
            val nearestListCall = polygonGeofenceDao.getNearestPolygons(
                currentLat = location.latitude,
                currentLng = location.longitude,
                currentLatCos = Math.cos(Math.toRadians(location.latitude)).pow(2),
                limit = NEARBY_CACHE_LIMIT_MINUTES,
                listOfLocations = geofenceTypes
            )

            nearbyPolygonCacheTime = Calendar.getInstance().timeInMillis
            cachedNearestLocations.clear()
            // A null query result leaves the cache empty, which keeps it invalid for the next
            // call.
            nearestListCall?.let { cachedNearestLocations.addAll(it) }
        }
        // toList returns a new list, so callers are not affected by later clear and addAll calls
        // on the cache.
        return cachedNearestLocations.toList()
    }

    /**
     * isLocationOnEdge, with geodesic false, tests whether the point lies within readingAccuracy
     * meters of the ring's edge, measured along rhumb segments.
     */
    private fun isLocationNearPolygon(
        location: LatLng,
        polygon: PolygonGeofence,
        readingAccuracy: Float
    ) = PolyUtil.isLocationOnEdge(
        LatLng(location.latitude, location.longitude),
        buildPolygonPoints(polygonPoints = polygon.polygonPlots.polygonCoordinates.first()),
        false,
        readingAccuracy.toDouble()
    )

    /**
     * containsLocation, with geodesic false, is checked against the same first ring as the edge
     * test.
     */
    private fun isLocationInPolygon(
        location: LatLng,
        polygon: PolygonGeofence
    ) = PolyUtil.containsLocation(
        location.latitude,
        location.longitude,
        buildPolygonPoints(polygonPoints = polygon.polygonPlots.polygonCoordinates.first()),
        false
    )

    private fun buildPolygonPoints(polygonPoints: List<com.taltelin.mobile.addressdomain.Location>) =
        polygonPoints.map {
            LatLng(it.lat, it.lng)
        }.toMutableList()

    /**
     * The cache becomes stale once the whole elapsed minutes reach 10; toMinutes truncates, so 9
     * min 59 s still counts as fresh.
     */
    private fun nearbyCacheIsInvalid() =
        cachedNearestLocations.isEmpty() ||
                (
                        TimeUnit.MILLISECONDS.toMinutes(
                            (Calendar.getInstance().timeInMillis - nearbyPolygonCacheTime)
                        ) >= NEARBY_CACHE_LIMIT_MINUTES
                        )

    private var lastMockLocation: Location? = null
    private var numGoodReadings = 0

    /**
     * When the allow toggle is on, no reading is treated as mock, and the plausibility counters
     * are not updated.
     */
    internal fun isMockLocation(location: Location): Boolean {
        return if (areMockLocationsAllowed()) {
            false
        } else {
            !isLocationPlausible(location)
        }
    }

    /**
     * When location faking apps are running, they are very apparent:
     * [Location.isFromMockProvider] returns true, even for frequent updates
     * Here, we do a very conservative "plausibility" test, and fall back to true GPS locations
     * if 20 plausible readings have been seen after one [Location.isFromMockProvider]
     */
    private fun isLocationPlausible(location: Location): Boolean {
        // A mock-provider reading is always judged implausible, because its distance to itself is
        // 0.
        if (location.isFromMockProvider) {
            lastMockLocation = location
            numGoodReadings = 0
        } else {
            // The counter is capped at one million so it cannot overflow during long sessions.
            numGoodReadings = (numGoodReadings + 1).coerceAtMost(1_000_000)
        }
        // Trace: after a mock reading at A, a real reading 200 m from A is rejected and counts 1,
        // while readings over 1000 m from A pass. On the twentieth real reading the marker clears,
        // and every reading passes until the next mock reading.
        if (numGoodReadings >= 20) {
            lastMockLocation = null
        }
        return lastMockLocation?.let {
            location.distanceTo(it) > 1000
        } ?: true
    }

    private fun getForcedLocation(realLocation: Location): LatLng =
        try {
            // The toggle value is split on commas, and the first and last parts are read as
            // latitude and longitude, so "10.5,20.25" gives LatLng(10.5, 20.25).
            val forcedLocationData = configurationComponent.getFeatureToggleValue(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_IN_STORE_MOCK_LOCATION
            )?.split(MOCK_LOCATION_DELIMITER)

            if (forcedLocationData != null) {
                LatLng(
                    forcedLocationData.first().toDouble(),
                    forcedLocationData.last().toDouble()
                )
            } else {
                LatLng(
                    realLocation.latitude,
                    realLocation.longitude
                )
            }
        } catch (e: Exception) {
            // A toggle value that fails to parse falls back to the real reading instead of failing
            // the flow.
            LatLng(
                realLocation.latitude,
                realLocation.longitude
            )
        }

    /**
     * Returns the center of the points' bounding box, not the polygon's centroid.
     * LatLngBounds.Builder.build throws when no point was included.
     */
    private fun getPolygonCenterPoint(polygonPointsList: List<com.taltelin.mobile.addressdomain.Location>): LatLng {
        val builder = LatLngBounds.Builder()
        polygonPointsList.forEach {
            builder.include(LatLng(it.lat, it.lng))
        }
        return builder.build().center
    }

    /**
     * If the [FeatureSet.FeatureToggle.FEATURE_TOGGLE_IN_STORE_MOCK_LOCATION] has any
     * non empty value...we need to send the polygon fence service a fixed forced location.
     * This is used for the mock location features
     */
    internal fun isForceGPSLocation(): Boolean {
        // Any non-empty value sends every update through handleForcedGps and skips the mock check.
        return !configurationComponent.getFeatureToggleValue(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_IN_STORE_MOCK_LOCATION
        ).isNullOrEmpty()
    }

    /**
     * Main feature toggle for the polygon geofences.
     */
    internal fun isPolyGonEnabled() = configurationComponent.isBootstrapFeatureEnabled(
        BootstrapFeatureWrapper.BootstrapFeature.INSTORE_POLYGON_GEOFENCE_ENTRANCE
    )

    private fun areMockLocationsAllowed() =
        configurationComponent.isFeatureToggleEnabled(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_IN_STORE_ALLOW_MOCK_LOCATION
        )

    public companion object {
        private const val MOCK_LOCATION_DELIMITER = ","
        private const val NEARBY_CACHE_LIMIT_MINUTES = 10
        /**
         * Defined max accuracy to be used for polygon calculations:
         * If the calculated accuracy of each reading for a polygon
         * is greater than this value...cap at this value
         */
        public const val ACCURACY_MAX: Float = 30.0f // METERS

        // Fixed edge distance, in meters, behind the withinFifteenMeters flag of NearbyGeofence.
        public const val ACCURACY_CLOSE: Float = 15.0f
    }

    /**
     * Each location update yields one of these results. RequireLocationPermissions and
     * NearbyPolygonError come only from the flow's catch block, after which the flow ends.
     */
    public sealed class NearbyPolygonGeofenceResults {
        public object RequireLocationPermissions : NearbyPolygonGeofenceResults()
        public data class NearbyPolygonError(
            val nonCustomerFacingError: String
        ) : NearbyPolygonGeofenceResults()

        public data class PolygonsNotEnabled(
            val lastLocation: LatLng
        ) : NearbyPolygonGeofenceResults()

        public object NoNearbyPolygonGeofences : NearbyPolygonGeofenceResults()
        public data class NearbyPolygonGeofences(
            val geofences: List<NearbyGeofence>,
            val lastLocation: LatLng
        ) : NearbyPolygonGeofenceResults()
    }
}
