/*
 * Loads the payment card selected at checkout from the wallet service for the customer's profile.
 * getCardForProfile switches to Dispatchers.IO, reads the profile id and card id, runs the request
 * and wraps the outcome in CardResponseWrapper. On success the wrapper holds the body. Otherwise
 * it holds a null card and an ApplicationException built from the error details or from a network
 * failure. Errors are returned, never thrown.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.payment.CardResponse
import com.taltelin.mobile.checkout.payment.WalletService
import com.taltelin.mobile.checkout.service.exceptions.NotFoundException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.DetailItem
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes get card calls for the customer's profile
 */
class GetCardServiceManager @Inject constructor(
    private val walletService: WalletService,
    private val clickListCheckout: ClickListCheckout,
    private val customerProfileRepository: CustomerProfileRepository
) {
    /**
     * Carries either a card or the exception explaining why none was loaded; exception stays null
     * on success, even when the body itself is null.
     */
    data class CardResponseWrapper(
        val cardResponse: CardResponse?,
        val exception: ApplicationException? = null
    )

    suspend fun getCardForProfile(): CardResponseWrapper = withContext(Dispatchers.IO) {
        getCardForProfileServiceCall()
    }

    private fun getCardForProfileServiceCall(): CardResponseWrapper {
        val profileId = customerProfileRepository.getProfileId()
        val cardId = getCardId()

        return try {
            val response = walletService.getPaymentCard(profileId, cardId).execute()
            if (response.isSuccessful) {
                CardResponseWrapper(response.body())
            } else {
                CardResponseWrapper(null, handleError(response.error()))
            }
        } catch (ex: IOException) {
            CardResponseWrapper(null, ApplicationException("no network connection"))
        }
    }

    private fun handleError(error: BaseDetailErrorResponse?): ApplicationException {
        return if (error == null) {
            ApplicationException("Unknown problem with no details")
        } else {
            handleExceptionResponse(error)
        }
    }

    /**
     * Maps the status code. 404 becomes NotFoundException. A 409 whose problem area is RETRY
     * becomes RetryException carrying the detail, and any other 409 keeps the detail's error and
     * user-facing messages. Every other status gets the generic message.
     */
    private fun handleExceptionResponse(error: BaseDetailErrorResponse): ApplicationException {
        return when(error.httpStatus) {
            404 -> NotFoundException("Not Found")
            409 -> {
                if (error.detail.problemArea == DetailItem.ProblemArea.RETRY) {
                    RetryException(error.detail)
                } else {
                    ApplicationException(error.detail.errorMessage, error.detail.userFacingMessage)
                }
            }
            else -> ApplicationException("Unknown problem with no details")
        }
    }

    /**
     * A selection equal to "EBT_CARD_ID", or a null selection, sends an empty card id.
     */
    private fun getCardId(): String =
        if ("EBT_CARD_ID" != clickListCheckout.selectedCardId) {
            clickListCheckout.selectedCardId.orEmpty()
        } else {
            ""
        }
}
