package com.taltelin.mobile.rewards.service.domain.data

/**
 * One rewards program of the customer (such as a month of fuel points, or the annual savings),
 * with its earn and redeem periods (yyyy-MM-dd) and its points.
 */
data class RewardsProgramSummary(
    val programNumber: String,
    val categoryDescription: String,
    val startEarnDate: String,
    val endEarnDate: String?,
    val endRedeemDate: String,
    val pointsBalance: Int,
    val pointsAdded: Int,
    val pointsDeducted: Int,
    val pointsBalanceString: String?
)
