package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.create_order.UserInfo
import com.taltelin.mobile.checkout.createorder.CreateOrderResponse
import com.taltelin.mobile.checkout.updateorder.Action
import com.taltelin.mobile.checkout.updateorder.ApplyPromoRequest
import com.taltelin.mobile.checkout.updateorder.PromoCode
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Module for updating an order (i.e. applying promo)
 *
 * @param taltelinContext taltelinContext
 * @param taltelinBanner taltelinBanner
 * @param checkoutService checkoutService
 */
class UpdateOrderServiceManager @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val taltelinBanner: TaltelinBanner,
    private val checkoutService: CheckoutService
) {
    /**
     * Add a promo code via update order api call.
     *
     * @param orderId orderId
     * @param code promo code
     * @return Pair<CreateOrderResponse?, UserInfo?>
     */
    suspend fun addPromoCode(
        orderId: String,
        code: String
    ): Pair<CreateOrderResponse?, UserInfo?> {
        // The request is built on the caller's dispatcher; only the network call moves to IO.
        val addPromoRequest = PromoCode(
            code = code,
            operationResponse = Action.ADD
        )
        val promoRequest = ApplyPromoRequest(
            orderId = orderId,
            banner = taltelinBanner.bannerKey,
            promoCode = addPromoRequest
        )

        return withContext(Dispatchers.IO) {
            promoCall(promoRequest)
        }
    }

    /**
     * Remove a promo code via update order api call.
     *
     * @param orderId orderId
     * @param code promo code
     * @return Pair<CreateOrderResponse?, UserInfo?>
     */
    suspend fun removePromoCode(
        orderId: String,
        code: String
    ): Pair<CreateOrderResponse?, UserInfo?> {
        // Same request shape as addPromoCode; only the Action differs.
        val addPromoRequest = PromoCode(
            code = code,
            operationResponse = Action.REMOVE
        )
        val promoRequest = ApplyPromoRequest(
            orderId = orderId,
            banner = taltelinBanner.bannerKey,
            promoCode = addPromoRequest
        )

        return withContext(Dispatchers.IO) {
            promoCall(promoRequest)
        }
    }

    /**
     * Call update order api and dispatches to handle success and errors
     *
     * @param promoRequest promoRequest
     * @return Pair<CreateOrderResponse?, UserInfo?>
     */
    private fun promoCall(
        promoRequest: ApplyPromoRequest
    ): Pair<CreateOrderResponse?, UserInfo?> {
        // Only IOException is caught; any other exception from the call reaches the caller.
        return try {
            val call = checkoutService.applyPromoCode(
                promoRequest
            ).execute()

            // On success the pair holds the response and a null UserInfo; on failure the response
            // is null and the UserInfo can still be null when the error payload is absent.
            if (call.isSuccessful) {
                val response = call.body()
                Pair(response, null)
            } else {
                // The error payload is read as CreateOrderErrorResponseV5, and only its userInfo
                // is passed on.
                val errorData = call.error()
                Pair(null, errorData?.userInfo)
            }
        } catch (e: IOException) {
            // A network failure is reported as a UserInfo carrying the localized
            // promo_error_applying message in its fourth field, so callers can show it like a
            // server error.
            Pair(
                null,
                UserInfo(
                    null,
                        null,
                        null,
                    taltelinContext.applicationContext.getString(R.string.promo_error_applying),
                        null
                )
            )
        }
    }
}
