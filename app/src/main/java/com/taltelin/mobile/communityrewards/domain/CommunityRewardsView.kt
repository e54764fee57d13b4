package com.taltelin.mobile.communityrewards.domain

/**
 * The screens of the community rewards activity.
 */
sealed class CommunityRewardsView {
    object Legacy : CommunityRewardsView()
    object CurrentEnrollment : CommunityRewardsView()
    object OrganizationSearch : CommunityRewardsView()
    object OrganizationTypeFilter : CommunityRewardsView()
}
