package com.taltelin.mobile.esbg.model

/**
 * Data class used to show toolbar information for Scan Bag Go: the running total and the
 * cumulative bag quantity.
 */
data class SbgToolbarData(
    val runningTotal: String,
    val cumulativeBagQuantity: String
)
