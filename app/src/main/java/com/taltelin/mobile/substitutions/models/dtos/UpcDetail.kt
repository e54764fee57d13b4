package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

/**
 * Product information containing size, description and image url
 */
@JsonClass(generateAdapter = true)
data class UpcDetail(
    var customerFacingSize: String? = null,
    var description: String? = null,
    var imageUri: String? = null
)
