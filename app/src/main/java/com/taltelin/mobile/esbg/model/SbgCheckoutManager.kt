/*
 * Runs two blocking checkout service calls on the IO dispatcher: pricing a scanned bag and
 * transferring the order to self-checkout (SCO). Each call turns its outcome into one
 * ScanBagGoCheckoutResult, so callers branch on the sealed type instead of catching exceptions. A
 * successful response maps to a success subtype, known validation codes map to ForceToSco or
 * MaxQuantityError, and any other failure or thrown exception maps to Error. The injected Context
 * supplies localized strings for the fixed messages.
 */
package com.taltelin.mobile.esbg.model

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceRequest
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceResponse
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCORequest
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCOResponse
import com.taltelin.mobile.util.app.DetailItem.ValidationCode
import com.taltelin.mobile.util.app.RelevantEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SbgCheckoutManager @Inject constructor(
    private val checkoutService: CheckoutService,
    private val context: Context
) {

    companion object {
        /**
         * Used as the title only when Error or MaxQuantityError is built without a title argument,
         * as in the exception path of the final-price call.
         */
        const val DEFAULT_USER_FACING_TITLE = "Retry"
        const val NETWORK_ERROR_GET = "Payment is not currently available"
    }

    sealed class ScanBagGoCheckoutResult {

        data class FinalPriceSuccess(val response: InstorePosFinalPriceResponse) :
            ScanBagGoCheckoutResult()

        data class TransferToScoSuccess(val response: InstorePosTransferSCOResponse) :
            ScanBagGoCheckoutResult()

        data class Error(
            val errorMessage: String?,
            val errorTitle: String? = DEFAULT_USER_FACING_TITLE
        ) : ScanBagGoCheckoutResult()

        data class ForceToSco(val errorMessage: String, val errorTitle: String) :
            ScanBagGoCheckoutResult()

        data class MaxQuantityError(
            val errorMessage: String,
            val errorTitle: String = DEFAULT_USER_FACING_TITLE,
            val items: List<RelevantEntity>
        ) : ScanBagGoCheckoutResult()
    }

    suspend fun getSbgFinalPriceForBag(
        instorePosFinalPriceRequest: InstorePosFinalPriceRequest
    ): ScanBagGoCheckoutResult = withContext(Dispatchers.IO) {
        try {
            val response = checkoutService.posFinalPrice(instorePosFinalPriceRequest).execute()
            if (response.isSuccessful) {
                // A null success body throws here inside the try, so it also ends as Error.
                ScanBagGoCheckoutResult.FinalPriceSuccess(response.body()!!)
            } else {
                // A missing error detail leaves validationCode null, which falls through to the
                // else branch with a null message and title.
                val errorResponse = response.error()?.detail
                when (errorResponse?.validationCode) {
                    // Either code sends the shopper to SCO using local strings; any
                    // server-supplied text is ignored.
                    ValidationCode.POS_ZERO_DOLLAR_ORDER,
                    ValidationCode.POS_EAS_ITEMS -> {
                        ScanBagGoCheckoutResult.ForceToSco(
                            context.getString(R.string.sbg_final_price_force_to_sco_message),
                            context.getString(R.string.sbg_complete_at_self_checkout)
                        )
                    }
                    ValidationCode.MAX_QUANTITY_ERROR -> {
                        ScanBagGoCheckoutResult.MaxQuantityError(
                            errorResponse.userFacingMessage.orEmpty(),
                            errorResponse.userFacingTitle.orEmpty(),
                            errorResponse.relevantEntities
                        )
                    }
                    else -> {
                        ScanBagGoCheckoutResult.Error(
                            errorResponse?.userFacingMessage,
                            errorResponse?.userFacingTitle
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // Only the message is passed, so the title becomes "Retry".
            ScanBagGoCheckoutResult.Error(
                NETWORK_ERROR_GET
            )
        }
    }

    suspend fun transferOrderToSCO(transferToSCORequest: InstorePosTransferSCORequest):
        ScanBagGoCheckoutResult = withContext(Dispatchers.IO) {
        try {
            val response = checkoutService.posTransferToSCO(transferToSCORequest).execute()
            if (response.isSuccessful) {
                ScanBagGoCheckoutResult.TransferToScoSuccess(response.body()!!)
            } else {
                val errorResponse = response.error()?.detail
                // Only the max-quantity code is handled specially; the POS codes used by the
                // final-price call end as a plain Error here.
                if (errorResponse?.validationCode == ValidationCode.MAX_QUANTITY_ERROR) {
                    ScanBagGoCheckoutResult.MaxQuantityError(
                        errorResponse.userFacingMessage.orEmpty(),
                        errorResponse.userFacingTitle.orEmpty(),
                        errorResponse.relevantEntities
                    )
                } else {
                    ScanBagGoCheckoutResult.Error(
                        errorResponse?.userFacingMessage,
                        errorResponse?.userFacingTitle
                    )
                }
            }
        } catch (ex: Exception) {
            // Unlike the final-price path, this fallback uses localized message and title strings
            // instead of the constants.
            ScanBagGoCheckoutResult.Error(
                context.getString(R.string.sbg_sco_transfer_default_error_message),
                context.getString(R.string.sbg_sco_transfer_default_error_title)
            )
        }
    }
}
