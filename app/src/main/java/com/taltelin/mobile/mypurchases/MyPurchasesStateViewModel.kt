/*
 * Owns the purchases screen's navigation state as LiveData that only this class writes, exposing a
 * read-only view to the activity. Each method replaces the state with list, details or receipt
 * image. Opening the receipt image and returning from a refund also log analytics. backToDetails
 * rebuilds the details state from the repository's current order summary.
 */
package com.taltelin.mobile.mypurchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesRepository
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData

import javax.inject.Inject

class MyPurchasesStateViewModel @Inject constructor(
    private val repo: MyPurchasesRepository,
    private val analytics: MyPurchasesAnalytics
) : ViewModel() {
    private val _navState = MutableLiveData<MyPurchasesState>()
    val navState: LiveData<MyPurchasesState> = _navState

    /**
     * reloadList travels inside the List state, so observers can tell a fresh list from a
     * returning one.
     */
    fun goToList(reloadList: Boolean = true) {
        _navState.value = MyPurchasesState.List(reloadList)
    }

    fun goToDetails(
        summary: OrderSummary,
        analyticsData: MyPurchasesAnalyticsData<*>?
    ) {
        _navState.value = MyPurchasesState.Details(summary, analyticsData)
    }

    fun logReturnFromRefundAnalytic() {
        // Logs 0 shipments when there is no current order or its shipment list is null.
        analytics.returnFromRefund(repo.getCurrentOrder()?.shipmentsList?.size ?: 0)
    }

    fun goToReceiptImage() {
        _navState.value = MyPurchasesState.ReceiptImage
        analytics.navigateToReceiptImage()
    }

    /**
     * Analytics data is not restored on the way back. When the repository has no current summary,
     * this falls back to the list with a reload.
     */
    fun backToDetails() {
        repo.getCurrentOrderSummary()?.let {
            _navState.value = MyPurchasesState.Details(it, null)
        } ?: run {
            goToList()
        }
    }
}
