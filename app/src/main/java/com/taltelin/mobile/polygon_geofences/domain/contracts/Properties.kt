/*
 * Carries a feature's category, id, location and shape as non-null strings.
 */
package com.taltelin.mobile.polygon_geofences.domain.contracts

data class Properties(
    val category: String,
    val id: String,
    val location: String,
    val shape: String
)
