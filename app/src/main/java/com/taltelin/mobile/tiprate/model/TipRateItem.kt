package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonClass

/**
 * Tip and Rate Item model
 */
@JsonClass(generateAdapter = true)
data class TipRateItem(
    val upc: String,
    val imageUrl: String,
    val description: String,
    val customerFacingSize: String,
    val quantity: Int,
    val isSubstitution: Boolean,
    val originalUpc: String?,
    var hasProblem: Boolean = false,
    var problemString: String = "",
    var problemIndex: Int = -1
)
