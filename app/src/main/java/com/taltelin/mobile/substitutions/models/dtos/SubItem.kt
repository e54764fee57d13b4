/*
 * Holds one substitution record that Moshi reads from and writes to JSON, with Kotlin defaults for
 * any absent field.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubItem(
    var subupc: String? = null,
    var substitutedQuantity: Int = 0,
    var subMultiple: Boolean? = false,
    var outOfStock: Int? = null,
    var isAccepted: Boolean? = null
)
