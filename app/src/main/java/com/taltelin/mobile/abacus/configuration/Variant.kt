package com.taltelin.mobile.abacus.configuration

import com.squareup.moshi.JsonClass

/**
 * Variant for an experiment configuration
 *
 * @property name The variant name
 * @property value The variant value
 */
@JsonClass(generateAdapter = true)
data class Variant(
    val name: VariantName,
    val value: String? = null
)
