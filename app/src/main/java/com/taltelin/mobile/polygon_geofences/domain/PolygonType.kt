/*
 * Pairs a shape with nested lists of Location coordinates.
 */
package com.taltelin.mobile.polygon_geofences.domain

import com.taltelin.mobile.addressdomain.Location

data class PolygonType(
    val shape: GeometryShape,
    val polygonCoordinates: List<List<Location>>
)
