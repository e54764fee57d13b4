package com.taltelin.mobile.checkin.utils

import com.squareup.moshi.JsonClass

/**
 * Holds the list of active divisions
 */
@JsonClass(generateAdapter = true)
data class ActiveDivisions(
    val divisions: List<Division> = emptyList()
)
