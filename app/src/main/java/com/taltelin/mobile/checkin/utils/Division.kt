package com.taltelin.mobile.checkin.utils

import com.squareup.moshi.JsonClass

/**
 * Data class representing a division
 *
 * @param id The id of the division
 * @param isActive whether or not the division is currently active
 *
 */
@JsonClass(generateAdapter = true)
data class Division(
    val id: String,
    val isActive: Boolean,
    val except: List<String> = emptyList()
)
