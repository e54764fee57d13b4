/*
 * Pairs a placement identifier with an integer position.
 */
package com.taltelin.mobile.commons.domains

data class MonetizationPlacementDetails(
    val placementId: String,
    val originalPosition: Int
)
