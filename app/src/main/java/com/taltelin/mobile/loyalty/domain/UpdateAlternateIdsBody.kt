package com.taltelin.mobile.loyalty.domain

import com.google.gson.annotations.Expose

/**
 * Adds, changes or removes alternate ids: each update names the current and/or the new id.
 */
data class UpdateAlternateIdsBody(
    @Expose
    val updates: List<AlternateIdUpdateInput>
)
