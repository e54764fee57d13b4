package com.taltelin.mobile.store.domain

/**
 * ESBG scale weight.
 */
data class EsbgScaleWeight(
    val type: String,
    val divisionNo: String,
    val storeNo: String,
    val scaleId: String,
    val message: String,
    val weight: Double
)
