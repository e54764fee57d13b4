/*
 * Builds the purchase list from two sources: online order summaries, fetched once per refresh and
 * split into pending and past, and receipt summaries, fetched page by page through the interactor.
 * Every change goes out as a fresh MyPurchasesListResult on result: a spinner at refresh start,
 * then the lists, the empty message or the error. refreshList starts everything; the list then
 * calls loadPurchases again whenever it needs more. loading stops two page loads from running at
 * once, and loadJob lets a refresh cancel a page load still in flight.
 */
package com.taltelin.mobile.mypurchases.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor
import com.taltelin.mobile.mypurchases.list.model.MyPurchasesListResult

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loads the purchase list: online orders (pending ones first, each with its details so the row can
 * offer actions) and past purchases, with receipts added page by page as the list scrolls.
 */
class MyPurchasesListViewModel @Inject constructor(
    private val interactor: MyPurchasesInteractor
) : ViewModel() {

    private val _result = MutableLiveData<MyPurchasesListResult>()
    val result: LiveData<MyPurchasesListResult> = _result

    /**
     * Both lists are replaced, not changed in place, so a list already published stays as it was.
     */
    private var pending: List<OrderSummary> = emptyList()
    private var past: List<OrderSummary> = emptyList()
    private var loading = false
    private var loadJob: Job? = null

    fun refreshList() {
        // Cancels an in-flight page load so its old receipts are not merged after the reset;
        // loading is cleared here because the cancelled job returns before clearing it.
        loadJob?.cancel()
        loading = false
        interactor.reset()
        pending = emptyList()
        past = emptyList()
        _result.value = MyPurchasesListResult(listVisible = false, spinnerVisible = true, isRefreshing = false)
        viewModelScope.launch {
            // The details of the pending orders load in parallel while the first page of receipts
            // is requested.
            runCatching { interactor.getUnfilteredKCPOrderSummaries() }
                .onSuccess { orders ->
                    pending = orders.filter { it.isPending }
                    past = orders.filter { !it.isPending }
                    pending.forEach { loadDetails(it) }
                    loadPurchases()
                }
                .onFailure { showError() }
        }
    }

    /**
     * Adds the next page of receipts to the past purchases. A receipt's transaction id is the order
     * number of the same purchase (details read an order's receipt by it): each is listed once.
     */
    fun loadPurchases() {
        // A call made during a page load or after the last page only republishes the current
        // lists, so the caller still gets a result.
        if (loading || !interactor.shouldFetchFromEndpoint) {
            publish()
            return
        }
        loading = true
        loadJob = viewModelScope.launch {
            val page = runCatching { interactor.getReceiptSummaries() }
            // runCatching also catches the cancellation thrown by refreshList, so this check stops
            // a cancelled load from touching the new refresh's lists.
            if (!isActive) return@launch
            // With order 100 already in past and a page bringing 100 and 99, distinctBy keeps the
            // existing 100 and adds 99, then the list is sorted newest first.
            page.onSuccess { receipts -> past = (past + receipts).distinctBy { it.orderNo }.sortedByDescending { it.sortDate } }
            loading = false
            // A failed page shows the error only when there is nothing else to show; otherwise the
            // lists gathered so far stay on screen.
            if (page.isFailure && pending.isEmpty() && past.isEmpty()) showError() else publish()
        }
    }

    private fun loadDetails(summary: OrderSummary) {
        viewModelScope.launch {
            runCatching { interactor.getKCPDetails(summary.orderNo) }
                .onSuccess { summary.details = it }
                .onFailure { summary.detailsUnavailable = true }
            // Publishes only while no page load runs, because that load publishes when it ends,
            // and only while the summary is still in pending; after a refresh, a result for an old
            // summary is dropped.
            if (!loading && summary in pending) publish()
        }
    }

    private fun publish() {
        _result.value = if (pending.isEmpty() && past.isEmpty()) {
            MyPurchasesListResult(
                headerMessageResource = R.string.my_purchases_list_empty_header,
                subHeaderMessageResource = R.string.my_purchases_list_empty_sub_header,
                listVisible = false,
                iconVisible = true
            )
        } else {
            MyPurchasesListResult(pendingPurchases = pending, pastPurchases = past)
        }
    }

    private fun showError() {
        _result.value = MyPurchasesListResult(
            headerMessageResource = R.string.my_purchases_list_error_header,
            subHeaderMessageResource = R.string.my_purchases_list_error_sub_header,
            listVisible = false,
            iconVisible = true
        )
    }
}
