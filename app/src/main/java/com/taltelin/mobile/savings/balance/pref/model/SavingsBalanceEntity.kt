/*
 * The currency and total pair stored and rebuilt by SavingsPreferences.
 */
package com.taltelin.mobile.savings.balance.pref.model

data class SavingsBalanceEntity(
    val currency: String,
    val total: Double
)
