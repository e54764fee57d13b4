package com.taltelin.mobile.mypurchases.list.model

import androidx.annotation.StringRes

import com.taltelin.mobile.mypurchases.common.model.OrderSummary

/**
 * What the purchase list shows: the pending and past purchases, or a message (with its icon)
 * instead of the list, and whether it is loading or refreshing.
 */
data class MyPurchasesListResult(
    val pendingPurchases: List<OrderSummary>? = null,
    val pastPurchases: List<OrderSummary>? = null,
    @StringRes val headerMessageResource: Int = 0,
    @StringRes val subHeaderMessageResource: Int = 0,
    val listVisible: Boolean = true,
    val spinnerVisible: Boolean = false,
    val iconVisible: Boolean = false,
    val isRefreshing: Boolean = false
)
