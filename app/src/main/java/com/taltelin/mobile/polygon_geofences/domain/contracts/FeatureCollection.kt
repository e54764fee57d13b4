/*
 * Groups a list of features under a division string and a store string.
 */
package com.taltelin.mobile.polygon_geofences.domain.contracts

data class FeatureCollection(
    val division: String,
    val features: List<Feature>,
    val store: String
)
