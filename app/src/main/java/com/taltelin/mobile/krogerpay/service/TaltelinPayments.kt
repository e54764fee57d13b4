/*
 * Fetches a profile's payment methods through the Retrofit service on the IO dispatcher and folds
 * the outcome into an Lce value. A successful response becomes Content with the body, an error
 * response is mapped by handleError to a typed exception wrapped in Error, and an IOException
 * becomes a network ApplicationException wrapped in Error.
 */
package com.taltelin.mobile.krogerpay.service

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.checkout.service.exceptions.FraudException
import com.taltelin.mobile.checkout.service.exceptions.NotFoundException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.DetailItem
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaltelinPayments @Inject constructor(
    private val taltelinPayService: TaltelinPayService,
) {
    /**
     * A null or omitted cardId is sent as an empty string, which leaves the cardId path segment
     * empty.
     */
    suspend fun getPaymentMethods(
        profileId: String,
        cardId: String? = "",
        loyaltyId: String,
        inAuthId: String?
    ): Lce<PaymentResponse> = withContext(Dispatchers.IO) {
        try {
            val response =
                taltelinPayService.getPaymentMethods(profileId, cardId ?: "", loyaltyId, inAuthId)
                    .execute()

            if (response.isSuccessful) {
                Content(response.body())
            } else {
                Error(
                    handleError(response.error()),
                )
            }
        } catch (ex: IOException) {
            // Only IOException is caught here; any other exception thrown by execute propagates
            // out of the coroutine to the caller.
            Error(
                ApplicationException(
                    "Network exception making get payments call",
                    ex,
                    "Error while retrieving payment methods"
                )
            )
        }
    }

    private fun handleError(
        errorResponse: BaseDetailErrorResponse?
    ): ApplicationException {
        // The detail is checked before the status, so a 404 whose body carries a RETRY detail
        // yields RetryException, not NotFoundException.
        return if (errorResponse != null && errorResponse.getDetail() != null) {
            val detailItem = errorResponse.getDetail()
            if (detailItem?.problemArea != null) {
                when (detailItem.problemArea) {
                    DetailItem.ProblemArea.RETRY -> return RetryException(detailItem)
                    DetailItem.ProblemArea.FRAUD -> return FraudException(detailItem)
                    else -> {}
                }
            }
            // A detail with any other problemArea, or none, gives an ApplicationException carrying
            // its errorMessage and userFacingMessage.
            ApplicationException(detailItem?.errorMessage, detailItem?.userFacingMessage)
        } else if (errorResponse != null && errorResponse.httpStatus == 404) {
            NotFoundException("Not found")
        } else {
            ApplicationException("Unknown problem with no details")
        }
    }
}
