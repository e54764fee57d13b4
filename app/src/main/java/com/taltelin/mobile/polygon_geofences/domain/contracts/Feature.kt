/*
 * Pairs one feature's geometry with its descriptive properties and a type string.
 */
package com.taltelin.mobile.polygon_geofences.domain.contracts

data class Feature(
    val geometry: Geometry,
    val properties: Properties,
    val type: String
)
