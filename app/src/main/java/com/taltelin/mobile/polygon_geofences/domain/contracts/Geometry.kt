/*
 * Holds coordinates nested three lists deep, with doubles in the innermost lists, plus a type
 * string.
 */
package com.taltelin.mobile.polygon_geofences.domain.contracts

data class Geometry(
    val coordinates: List<List<List<Double>>>,
    val type: String
)
