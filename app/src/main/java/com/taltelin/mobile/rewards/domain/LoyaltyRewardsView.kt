/*
 * Each screen is a case of a closed hierarchy, so a when over it can be exhaustive. Screens
 * without data are singletons, while the others carry what they display.
 */
package com.taltelin.mobile.rewards.domain

import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction

/**
 * The screens of the loyalty rewards activity.
 */
sealed class LoyaltyRewardsView {
    object LoginView : LoyaltyRewardsView()
    object CreateLoyaltyView : LoyaltyRewardsView()
    object WelcomeView : LoyaltyRewardsView()
    object MainView : LoyaltyRewardsView()
    object AboutView : LoyaltyRewardsView()
    data class MonthView(val isPrimaryMonth: Boolean) : LoyaltyRewardsView()
    /**
     * The collection tells the list screen which month's transactions to show.
     */
    data class ViewTransactions(val transactionCollection: TransactionCollection) : LoyaltyRewardsView()
    /**
     * The transaction is Parcelable, so it can travel in a Bundle.
     */
    data class ViewTransactionDetail(val transaction: RewardsProgramTransaction) : LoyaltyRewardsView()
}
