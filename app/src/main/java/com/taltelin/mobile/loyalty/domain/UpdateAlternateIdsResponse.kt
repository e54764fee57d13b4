package com.taltelin.mobile.loyalty.domain

import com.google.gson.annotations.Expose

/**
 * The overall status and, per requested update, its own status.
 */
data class UpdateAlternateIdsResponse(
    @Expose
    val status: String? = null,
    @Expose
    val updates: List<AlternateIdUpdate>? = null
)
