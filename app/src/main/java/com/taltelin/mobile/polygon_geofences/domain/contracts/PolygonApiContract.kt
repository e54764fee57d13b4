/*
 * Wraps a list of feature collections, one level above FeatureCollection in the nesting.
 */
package com.taltelin.mobile.polygon_geofences.domain.contracts

data class PolygonApiContract(
    val featureCollection: List<FeatureCollection>
)
