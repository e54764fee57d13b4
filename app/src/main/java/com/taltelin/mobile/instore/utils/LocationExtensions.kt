/*
 * Computes great-circle distance between two points with the haversine formula on a sphere of 6371
 * km radius, returning meters; the store overload wraps the store's coordinates in a Location and
 * delegates.
 */
package com.taltelin.mobile.instore.utils

import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.store.model.Location

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Extension methods for the [Location] model.
 */
fun Location.distanceTo(otherLocation: Location): Double {
    val lng1: Double = longitude
    val lng2 = otherLocation.longitude
    val lat1 = latitude
    val lat2 = otherLocation.latitude
    val earthRadius = EARTH_RADIUS_KM
    val dLat = toRadians(lat2 - lat1)
    val dLng = toRadians(lng2 - lng1)
    // a is the haversine of the central angle; for example, points 1 degree apart in latitude give
    // c ≈ 0.01745 rad, about 111195 m.
    val a = sin(dLat / 2) *
        sin(dLat / 2) +
        cos(toRadians(lat1)) *
        cos(toRadians(lat2)) *
        sin(dLng / 2) *
        sin(dLng / 2)
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    val distance = earthRadius * c
    return distance * 1000
}

private fun toRadians(degree: Double): Double {
    return degree * (PI / 180.0)
}

fun Location.distanceTo(store: TaltelinStore): Double {
    val storeLocation = Location(
        store.latitude,
        store.longitude
    )
    return this.distanceTo(storeLocation)
}

private const val EARTH_RADIUS_KM = 6371
