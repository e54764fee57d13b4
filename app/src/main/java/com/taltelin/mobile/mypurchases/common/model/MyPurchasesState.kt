/*
 * Closed set of purchases screens: the list, one order's details, or a receipt image.
 */
package com.taltelin.mobile.mypurchases.common.model

import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData

sealed class MyPurchasesState {
    data class List(
        val shouldRefresh: Boolean
    ) : MyPurchasesState()

    /**
     * Analytics data may be absent, and its type argument is left open.
     */
    data class Details(
        val summary: OrderSummary,
        val analyticsData: MyPurchasesAnalyticsData<*>?
    ) : MyPurchasesState()

    object ReceiptImage : MyPurchasesState()
}
