/*
 * Fetches service fees for the current checkout from the fulfillment service. getFees moves the
 * work onto Dispatchers.IO, where feesServiceCall builds a FeeRequest from the banner key, the
 * checkout modality's division and store numbers and the fulfillable basket id, runs the call and
 * returns the parsed body. An unsuccessful response or an IOException gives null rather than an
 * error.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.CheckoutDeliveryProvider
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.FeeRequest
import com.taltelin.mobile.checkout.domain.FeesJsonWrapper
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.context.TaltelinBanner
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Responsible for fee service
 */
class FeesManager @Inject constructor(
    private val fulfillmentService: FulfillmentService,
    private val cartHelper: CartHelper,
    private val clickListCheckout: ClickListCheckout,
    private val taltelinBanner: TaltelinBanner
) {

    suspend fun getFees(): FeesJsonWrapper? = withContext(Dispatchers.IO) {
            feesServiceCall()
    }

    private fun feesServiceCall(): FeesJsonWrapper? {
        return try {
            // The request is built here on the IO thread, so it uses the checkout state at call
            // time. Only IOException is caught; any other exception reaches the caller of getFees.
            val response = fulfillmentService.getServiceFees(buildFeesRequest()).execute()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (ex: IOException) {
            null
        }
    }

    private fun buildFeesRequest(): FeeRequest {
        // Instacart orders send the InstacartDelivery enum name in place of the modality type
        // value, so the list always holds exactly one fulfillment type.
        val fulfillmentType = if (clickListCheckout.isInstacartOrder) {
            CheckoutDeliveryProvider.InstacartDelivery.name
        } else {
            clickListCheckout.modalityType.value
        }

        return FeeRequest(
            taltelinBanner.bannerKey,
            clickListCheckout.checkoutModality.divisionNumber,
            clickListCheckout.checkoutModality.storeNumber,
            cartHelper.getBasketId(BasketType.FULFILLABLE),
            listOf(fulfillmentType)
        )
    }
}
