package com.taltelin.mobile.communityrewards.domain.request

/**
 * Enrolls the member with the non-profit [npoNumber] named [npoName].
 */
data class CommunityRewardsEnrollRequest(
    val npoNumber: String,
    val npoName: String
)
