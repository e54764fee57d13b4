/*
 * Reads and deletes wallet cards through WalletService's blocking calls and maps failed responses
 * to ApplicationException subclasses. getCardsForProfile and deleteCard report Loading at once on
 * the calling thread. They then launch a fresh IO coroutine, and the Content or Error callback
 * runs on that IO worker thread, not the main thread. getCardsForProfileSync does the same read
 * without a coroutine and returns a CardsResponseResult instead. Non-success HTTP responses go
 * through toException, and an IOException becomes a generic no-network ApplicationException.
 */
package com.taltelin.mobile.checkout.payment

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.service.exceptions.NotAllowedException
import com.taltelin.mobile.checkout.service.exceptions.NotFoundException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.DetailItem
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads and deletes the cards of a customer's wallet through [WalletService]. The callback forms
 * run the call off the main thread and report Loading first, then Content or Error.
 */
class PaymentCards @Inject constructor(
    private val walletService: WalletService
) {

    /** Outcome of a blocking card list read. */
    sealed class CardsResponseResult {
        data class CardsResponseSuccess(val response: PaymentCardsResponse) : CardsResponseResult()
        data class CardsResponseError(val exception: ApplicationException) : CardsResponseResult()
    }

    /**
     * The cards of [profileId]; [selectedCardId] is the card the caller shows as chosen and does
     * not change the list.
     */
    fun getCardsForProfile(
        profileId: String,
        selectedCardId: String?,
        callback: (Lce<PaymentCardsResponse>) -> Unit
    ) {
        callback(Loading)
        // The scope is created per call and not kept, so nothing in this class cancels the request
        // once started.
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = getCardsForProfileSync(profileId, selectedCardId ?: "")) {
                is CardsResponseResult.CardsResponseSuccess -> callback(Content(result.response))
                is CardsResponseResult.CardsResponseError -> callback(Error(result.exception))
            }
        }
    }

    /**
     * Blocks on execute(), so it must stay off the main thread; getCardsForProfile runs it on
     * Dispatchers.IO.
     */
    @WorkerThread
    fun getCardsForProfileSync(profileId: String, cardId: String): CardsResponseResult {
        return try {
            val response = walletService.getPaymentCards(profileId).execute()
            if (response.isSuccessful) {
                CardsResponseResult.CardsResponseSuccess(response.body())
            } else {
                // Only IOException is caught, so any other exception thrown by execute()
                // propagates to the caller.
                CardsResponseResult.CardsResponseError(toException(response))
            }
        } catch (e: IOException) {
            CardsResponseResult.CardsResponseError(ApplicationException("no network connection", e))
        }
    }

    /**
     * The delete call's body is Void, so a successful delete reports the cardId it was given as
     * its Content.
     */
    fun deleteCard(profileId: String, cardId: String, callback: (Lce<String>) -> Unit) {
        callback(Loading)
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                val response = walletService.deleteCard(profileId, cardId).execute()
                if (response.isSuccessful) Content(cardId) else Error(toException(response))
            } catch (e: IOException) {
                Error(ApplicationException("no network connection", e))
            }
            // The callback runs exactly once with the outcome, on the IO thread.
            callback(result)
        }
    }

    /**
     * The order of checks decides the type. A 404 always gives NotFoundException, even with a
     * RETRY detail. A RETRY detail wins over 409, so a 409 with problemArea RETRY gives
     * RetryException, not NotAllowedException. Anything else is a plain ApplicationException with
     * the detail's error message, or the fixed fallback, plus the user-facing message.
     */
    private fun toException(response: Response<*, BaseDetailErrorResponse>): ApplicationException {
        // When there is no error body or no detail, detail is null. The later branches then pass a
        // null detail or use the fallback text.
        val detail = response.error()?.detail
        return when {
            response.code() == HTTP_NOT_FOUND -> NotFoundException("Not Found")
            detail?.problemArea == DetailItem.ProblemArea.RETRY -> RetryException(detail)
            response.code() == HTTP_CONFLICT -> NotAllowedException(detail)
            else -> ApplicationException(detail?.errorMessage ?: "Unknown problem with no details", detail?.userFacingMessage)
        }
    }

    companion object {
        private const val HTTP_NOT_FOUND = 404
        private const val HTTP_CONFLICT = 409

        /** The logo of a card network. */
        @DrawableRes
        fun imageResourceFor(type: PaymentCardType?): Int = when (type) {
            PaymentCardType.VISA -> R.drawable.payment_card_visa
            // The three Mastercard variants share one logo; null and every type not listed,
            // UNKNOWN included, fall to the unknown logo.
            PaymentCardType.MASTERCARD,
            PaymentCardType.KP_MASTERCARD,
            PaymentCardType.FMP_MASTERCARD -> R.drawable.payment_card_mastercard
            PaymentCardType.AMEX -> R.drawable.payment_card_amex
            PaymentCardType.DISCOVER -> R.drawable.payment_card_discover
            PaymentCardType.ACH -> R.drawable.payment_card_ach
            else -> R.drawable.payment_card_unknown
        }
    }
}
