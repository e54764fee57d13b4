package com.taltelin.mobile.communityrewards.domain.request

/**
 * Searches the non-profits of a division, optionally by organization type and by text.
 */
data class NpoSearchRequest(
    val divisionNumber: String,
    val orgTypeCode: String?,
    val searchText: String?
)
