/*
 * Wraps the order history calls in suspend functions that return domain models. Fetches go through
 * callWithRetry and are converted by the mapping helpers. Receipt history is paged using the page
 * number kept by the PaginatedInteractor base. Cancelling runs the call directly and reports a
 * network state instead of throwing.
 */
package com.taltelin.mobile.mypurchases.common.network

import com.taltelin.mobile.components.extensions.callWithRetry
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesNetworkState
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.ReceiptsSummary
import com.taltelin.mobile.mypurchases.common.network.dto.ReceiptHistoryDTO
import com.taltelin.mobile.mypurchases.common.utility.toOrderSummary
import com.taltelin.mobile.mypurchases.common.utility.toPurchaseDetails
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImage

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the user's purchases: online (KCP) orders with their details, and the receipts of card
 * purchases page by page; cancels an order.
 */
open class MyPurchasesInteractor @Inject constructor(
    private val api: MyPurchasesApi
) : PaginatedInteractor<ReceiptHistoryDTO, ReceiptsSummary>() {

    /**
     * Returns the orders list of the response as it comes, with no filtering here.
     */
    @Throws(NetworkFailureException::class)
    open suspend fun getUnfilteredKCPOrderSummaries(): List<OrderSummary> =
        api.getOrders().callWithRetry({}).orders

    @Throws(NetworkFailureException::class)
    open suspend fun getKCPDetails(orderNo: String): PurchaseDetails =
        api.getOrderDetails(orderNo).callWithRetry({}).toPurchaseDetails()

    /**
     * The next page of receipts, as order summaries.
     */
    @Throws(NetworkFailureException::class)
    open suspend fun getReceiptSummaries(): List<OrderSummary> =
        paginateResult(api.getReceipts(nextPageNumber, PAGE_SIZE)).map { it.toOrderSummary() }

    /**
     * The five path values are passed through unchanged, and the receipt is converted to the same
     * PurchaseDetails type that online orders use.
     */
    @Throws(NetworkFailureException::class)
    open suspend fun getReceiptDetails(
        divisionNumber: String,
        storeNumber: String,
        terminalNumber: String,
        date: String,
        transactionId: String
    ): PurchaseDetails =
        api.getReceipt(divisionNumber, storeNumber, terminalNumber, date, transactionId)
            .callWithRetry({}).toPurchaseDetails()

    @Throws(NetworkFailureException::class)
    open suspend fun getReceiptImage(
        divisionNumber: String,
        storeNumber: String,
        terminalNumber: String,
        date: String,
        transactionId: String
    ): ReceiptImage =
        api.getReceiptImage(divisionNumber, storeNumber, terminalNumber, date, transactionId).callWithRetry({})

    /**
     * execute blocks, so the call runs on the IO dispatcher. A non-success status and an
     * IOException both give Failed, while any other exception still propagates to the caller.
     */
    open suspend fun cancelOrder(orderNo: String): MyPurchasesNetworkState = withContext(Dispatchers.IO) {
        try {
            if (api.cancelOrder(orderNo).execute().isSuccessful) {
                MyPurchasesNetworkState.Success
            } else {
                MyPurchasesNetworkState.Failed()
            }
        } catch (e: IOException) {
            MyPurchasesNetworkState.Failed()
        }
    }

    companion object {
        /**
         * Sent as pageSize on every receipt page request.
         */
        const val PAGE_SIZE = 20
    }
}
