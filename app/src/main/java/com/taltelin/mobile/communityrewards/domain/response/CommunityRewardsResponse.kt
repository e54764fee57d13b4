package com.taltelin.mobile.communityrewards.domain.response

import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment

/**
 * The member's enrollments, current and past.
 */
data class CommunityRewardsResponse(var enrollments: List<CommunityRewardsEnrollment>? = null)
