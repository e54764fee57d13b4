/*
 * Sends a refills order request on a background executor and delivers Loading, Content or Error
 * results to a callback on the main thread.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderStatusSummaryResponse
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.util.app.ApplicationException
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Interactor for submitting the Refills submit order.
 */
open class RefillsSubmitOrderInteractor
@Inject constructor(
    private val executor: Executor,
    val mainThread: PostExecutionThread,
    val api: PharmacyApi
) {
    fun submitRefillsOrder(
        submitOrderRequest: RefillsSubmitOrderPrescriptionRequest,
        callback: (Lce<RefillsSubmitOrderStatusSummaryResponse>) -> Unit
    ) {
        // Loading is delivered synchronously on the caller's thread, before any work is queued.
        callback(Loading)
        executor.execute {
            try {
                // execute() blocks, which is why it runs inside the executor and not on the
                // caller's thread.
                val submitOrderResponse = api.submitRefillsOrderAsync(submitOrderRequest).execute()
                // A 2xx status delivers the body, which is asserted non-null, and any other status
                // becomes an Error carrying the HTTP status message.
                when (submitOrderResponse.isSuccessful) {
                    true -> mainThread.post { callback(Content(submitOrderResponse.body()!!)) }
                    else -> mainThread.post { callback(Error(ApplicationException(submitOrderResponse.message()))) }
                }
            } catch (exception: IOException) {
                // Network I/O failures become an Error with a fixed message that keeps the
                // original exception as its cause.
                mainThread.post { callback(Error(ApplicationException("no network connection", exception))) }
            }
        }
    }
}
