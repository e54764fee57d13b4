/*
 * Holds a polygon geofence with a nullable center point and two flags that default to false.
 */
package com.taltelin.mobile.instore.model.location

import com.google.android.gms.maps.model.LatLng
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence

data class NearbyGeofence(
    val geofence: PolygonGeofence,
    val isInside: Boolean = false,
    val centerPoint: LatLng?,
    val withinFifteenMeters: Boolean = false
)
