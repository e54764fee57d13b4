/*
 * Turns a final-price response into a pay-now request and sends it, reporting the outcome as a
 * Result instead of throwing. createPayRequest copies the session, terminal, transaction, amount
 * and validation hash from the price response and adds the chosen card. sbgPayNow then posts that
 * request through the Retrofit service on the IO dispatcher.
 */
package com.taltelin.mobile.esbg.interactors

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.InStorePosPayNowRequest
import com.taltelin.mobile.checkout.domain.InStorePosPayNowResponse
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceResponse
import com.taltelin.mobile.util.app.DetailItem.ValidationCode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

/**
 * Builds the pay-now request from the final price and pays it.
 */
class SbgPayManager @Inject constructor(
    retrofit: Retrofit,
    private val context: Context
) {
    /**
     * The service is created on the first payment, not at injection.
     */
    private val payNowApi: SbgPayNowApi by lazy { retrofit.create(SbgPayNowApi::class.java) }

    sealed class Result {
        data class Success(val response: InStorePosPayNowResponse) : Result()
        data class Error(val errorTitle: String, val errorMessage: String) : Result()
        data class PaymentAuthFraudFailed(val errorTitle: String, val errorMessage: String) : Result()
    }

    /** Pays the session priced by [finalPrice] with the card [cardId]. */
    fun createPayRequest(finalPrice: InstorePosFinalPriceResponse, cardId: String) = InStorePosPayNowRequest(
        sessionId = finalPrice.sessionId,
        terminalId = finalPrice.terminalId,
        transactionNumber = finalPrice.transactionNumber,
        totalOrderAmount = finalPrice.totalOrderAmount,
        orderValidationHash = finalPrice.orderValidationHash,
        cardId = cardId
    )

    suspend fun sbgPayNow(request: InStorePosPayNowRequest): Result = withContext(Dispatchers.IO) {
        val defaultTitle = context.getString(R.string.sbg_payment_error_title)
        val defaultMessage = context.getString(R.string.sbg_payment_error_message)
        try {
            val response = payNowApi.posPayNow(request).execute()
            val body = response.body()
            // A successful status with an empty body still goes to the error branch.
            if (response.isSuccessful && body != null) {
                Result.Success(body)
            } else {
                // The server's title and message each replace a default on their own: a detail
                // with only a message gives the default title with that message.
                val detail = response.error()?.detail
                val title = detail?.userFacingTitle ?: defaultTitle
                val message = detail?.userFacingMessage ?: defaultMessage
                when (detail?.validationCode) {
                    // Only these two validation codes give PaymentAuthFraudFailed; any other code,
                    // or no detail at all, gives Error.
                    ValidationCode.FRAUD_PREAUTH, ValidationCode.FRAUD_POSTAUTH ->
                        Result.PaymentAuthFraudFailed(title, message)
                    else -> Result.Error(title, message)
                }
            }
        } catch (e: Exception) {
            // Any exception while sending the call or reading its response gives the default title
            // and message.
            Result.Error(defaultTitle, defaultMessage)
        }
    }
}
