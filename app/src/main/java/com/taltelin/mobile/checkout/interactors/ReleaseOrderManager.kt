/*
 * Submits an order release by building a ReleaseOrderRequest from tip, payment token and order id,
 * then sending it through CheckoutService on Dispatchers.IO. The result is an OrderResultWrapper
 * holding either a ReleaseOrderResult or an ApplicationException, together with a status code.
 * Failed HTTP responses go through createException, which maps a 409 conflict's problemArea to a
 * specific exception subclass. The code is -1 when no HTTP response exists, either because input
 * is missing or because an IOException occurred.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.domain.OrderResultWrapper
import com.taltelin.mobile.checkout.domain.ReleaseOrderResult
import com.taltelin.mobile.checkout.release_order.PaymentMethod
import com.taltelin.mobile.checkout.release_order.ReleaseOrderRequest
import com.taltelin.mobile.checkout.release_order.ReleaseOrderResponseV6
import com.taltelin.mobile.checkout.service.exceptions.FeesException
import com.taltelin.mobile.checkout.service.exceptions.FraudException
import com.taltelin.mobile.checkout.service.exceptions.ItemException
import com.taltelin.mobile.checkout.service.exceptions.PaymentException
import com.taltelin.mobile.checkout.service.exceptions.ReservationException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.checkout.service.exceptions.StoreException
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.DetailItem
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReleaseOrderManager @Inject constructor(
    private val checkoutService: CheckoutService
) {

    companion object {
        /**
         * Used as both message arguments of the exception built for an IOException.
         */
        const val NETWORK_FAILURE = "Network Failure"
    }

    /**
     * The names change on the way in: gratuityAmount becomes dasherDropTip and cardId becomes
     * paymentToken.
     */
    suspend fun releaseOrderV6(gratuityAmount: Double?, cardId: String?, orderId: String?) : OrderResultWrapper {
        return withContext(Dispatchers.IO) {
            releaseOrderServiceCall(gratuityAmount, cardId, orderId)
        }
    }

    private fun releaseOrderServiceCall(dasherDropTip: Double?, paymentToken: String?, orderId: String?) : OrderResultWrapper {
        // A missing token or order id returns before any network call, with code -1. A null tip is
        // not checked and is passed on in the request.
        if (paymentToken == null || orderId == null) {
            return OrderResultWrapper(null, ApplicationException("No Payment Method Selected", "No Payment Method Selected"), -1)
        }

        val paymentMethod = PaymentMethod(paymentToken)
        val request: ReleaseOrderRequest = ReleaseOrderRequest(dasherDropTip, paymentMethod, orderId)

        return try {
            val response: Response<ReleaseOrderResponseV6, BaseDetailErrorResponse> = checkoutService.releaseOrderV6(request).execute()
            if (response.isSuccessful) {
                val orderResult = createOrderResultV6(response.body())
                // Success keeps the real HTTP status, for example 200.
                OrderResultWrapper(orderResult, null, response.code())
            } else {
                // The error body may be null here; createException handles that case.
                val exception = createException(response.error(), response.code())
                OrderResultWrapper(null, exception, response.code())
            }
        } catch (io: IOException) {
            val exception = ApplicationException(NETWORK_FAILURE, io, NETWORK_FAILURE)
            // -1 marks that no HTTP status was received.
            OrderResultWrapper(null, exception, -1)
        }
    }

    /**
     * The result carries only orderId and orderTotal taken from the response.
     */
    private fun createOrderResultV6(orderResult: ReleaseOrderResponseV6) : ReleaseOrderResult {
        return ReleaseOrderResult(orderResult.orderId, orderResult.orderTotal)
    }

    private fun createException(error: BaseDetailErrorResponse?, code: Int) : ApplicationException {
        // Only a 409 Conflict is examined for detail. Any other failing status, for example 500,
        // gets the generic exception at the end.
        if (code == HttpURLConnection.HTTP_CONFLICT) {
            // A 409 with a null error body or null detail returns early with a generic conflict
            // exception.
            val detail = error?.detail ?: return ApplicationException("Unknown release conflict with no details")
            // Each listed problemArea maps to its own exception type wrapping the detail. Any
            // other value falls back to the detail's errorMessage and userFacingMessage.
            return when (detail.problemArea) {
                DetailItem.ProblemArea.STORE -> StoreException(detail)
                DetailItem.ProblemArea.ITEM -> ItemException(detail)
                DetailItem.ProblemArea.FEES -> FeesException(detail)
                DetailItem.ProblemArea.FRAUD -> FraudException(detail)
                DetailItem.ProblemArea.RESERVATION -> ReservationException(detail)
                DetailItem.ProblemArea.PAYMENT -> PaymentException(detail)
                DetailItem.ProblemArea.RETRY -> RetryException(detail)
                else -> ApplicationException(detail.errorMessage, detail.userFacingMessage)
            }
        } else {
            return ApplicationException("Unexpected response from release order")
        }
    }
}
