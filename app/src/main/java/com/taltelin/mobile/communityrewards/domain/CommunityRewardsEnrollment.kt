package com.taltelin.mobile.communityrewards.domain

/**
 * The member's enrollment with one non-profit: its name and number, when the member enrolled,
 * whether the enrollment is current, and the amount given to it last quarter. A default instance
 * stands for "not enrolled".
 */
data class CommunityRewardsEnrollment(
    val npoName: String? = null,
    val npoNumber: String? = null,
    val enrollmentDate: String? = null,
    val isCurrentlyEnrolled: Boolean = false,
    val previousQuarterDonation: Double = 0.0
)
