/*
 * Latitude/longitude point; embedded in PolygonGeofence, it adds lat and lng columns.
 */
package com.taltelin.mobile.polygon_geofences.domain

data class GeoFenceQueryPoints(
    val lat: Double,
    val lng: Double
)
