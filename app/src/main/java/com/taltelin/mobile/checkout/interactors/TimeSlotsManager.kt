package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.bootstrap.BootstrapService
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.CheckoutDeliveryProvider
import com.taltelin.mobile.checkout.domain.DeliveryDetailsRequest
import com.taltelin.mobile.checkout.domain.DeliveryDetailsResponse
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.TimeSlotsResponse
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.context.TaltelinBanner
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages getting timeslots from the server
 *
 * @property fulfillmentApi the api to call fulfillment endpoints
 */
class TimeSlotsManager @Inject constructor(
    private val fulfillmentApi: FulfillmentService,
    private val banner: TaltelinBanner,
    private val bootstrapService: BootstrapService
) {

    /**
     * Gets the available time slots for pickup for a particular division and store.
     *
     * @param division the division
     * @param store the specific store id
     *
     * @return the services response
     */
    suspend fun getPickupTimeSlots(
        division: String,
        store: String
    ): TimeSlotsResponse? {
        // The service call blocks on execute(), so it runs on the IO dispatcher to keep that wait
        // off the caller's thread.
        return withContext(Dispatchers.IO) {
            getPickupTimeSlotsServiceCall(
                division,
                store
            )
        }
    }

    /**
     * Private helper function to make the pickup time slots service call synchronously
     *
     * @param division the division
     * @param store the specific store id
     *
     * @return the services response
     */
    private fun getPickupTimeSlotsServiceCall(
        division: String,
        store: String
    ): TimeSlotsResponse? {
        // Only IOException becomes null here; any other exception from the call or from the
        // marking loop reaches the caller.
        return try {
            // Always asks for elvetro slots covering NUMBER_OF_DAYS_TO_GET days.
            val response = fulfillmentApi.getTimeSlots(
                banner.bannerKey,
                division,
                store,
                NUMBER_OF_DAYS_TO_GET,
                FulfillmentType.ELVETRO.toString()
            ).execute()

            if (response.isSuccessful) {
                val timeSlotsResponse = response.body()

                // Mark the first time slot that already has a reservation
                timeSlotsResponse.dateSlotsList?.let { dateSlots ->
                    for (dateSlot in dateSlots) {
                        // Within one date, only the first slot with a non-blank reservationId is
                        // flagged; any later reserved slots on that date stay unflagged.
                        val reservedSlot = dateSlot.timeSlotsList.firstOrNull { !it.reservationId.isNullOrBlank() }
                        if (reservedSlot != null) {
                            reservedSlot.reserved = true
                            dateSlot.timeSlotReserved = true
                            // Stops at the first date that holds a reservation, so at most one
                            // date and one slot are flagged per response.
                            break
                        }
                    }
                }

                timeSlotsResponse
            } else {
                // A non-successful status gives null just as a network failure does, so callers
                // cannot tell the two apart and the error body is dropped.
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Gets the available time slots for parts of the day from the delivery details api.
     *
     * @param zipCode the user's zipCode
     * @param cartTotal the cart total
     * @param cartQuantity the quantity of items in the cart
     * @param basketId the basket id for the cart that is being checked out
     *
     * @return the services response
     */
    suspend fun getDeliveryDetails(
        zipCode: String,
        cartTotal: Int,
        cartQuantity: Int,
        basketId: String
    ): DeliveryDetailsResponse? {
        // The delivery details call also blocks on execute(), so it is moved to the IO dispatcher.
        return withContext(Dispatchers.IO) {
            getDeliveryDetailServiceCall(
                zipCode,
                cartTotal,
                cartQuantity,
                basketId
            )
        }
    }

    /**
     * Gets bootstrap values for a particular division/store
     *
     * @param banner the banner to use with the bootstrap call
     * @param division the division
     * @param store the specific store id
     *
     * @return the services response
     */
    suspend fun getBootStrapValuesForStore(
        banner: String,
        division: String,
        store: String
    ): List<BootstrapFeatureWrapper>? {
        // The banner parameter shadows the injected banner property, so the caller's string is
        // sent rather than bannerKey.
        return withContext(Dispatchers.IO) {
            getBootStrapServiceCall(
                banner,
                division,
                store
            )
        }
    }

    /**
     * Private helper function to make the delivery details service call synchronously
     *
     * @param zipCode the user's zip code
     * @param cartTotal the cart total
     * @param cartQuantity the quantity of items in the cart
     * @param cartId the basket id for the cart that is being checked out
     *
     * @return the services response
     */
    private fun getDeliveryDetailServiceCall(
        zipCode: String,
        cartTotal: Int,
        cartQuantity: Int,
        cartId: String
    ): DeliveryDetailsResponse? {
        return try {
            val response =
                fulfillmentApi
                    .deliveryDetails(
                        buildDeliveryDetailsRequest(
                            zipCode,
                            cartTotal,
                            cartQuantity,
                            cartId
                        )
                    ).execute()

            if (response.isSuccessful) {
                val detailsResponse = response.body()

                // Instacart delivery responses are returned as received, with no reserved flags
                // set.
                if (detailsResponse.deliveryProvider != CheckoutDeliveryProvider.InstacartDelivery) {
                    // Mark the first time slot that already has a reservation
                    detailsResponse.dateSlotsList?.let { dateSlots ->
                        for (dateSlot in dateSlots) {
                            val reservedSlot = dateSlot.timeSlotsList.firstOrNull { !it.reservationId.isNullOrBlank() }
                            if (reservedSlot != null) {
                                reservedSlot.reserved = true
                                dateSlot.timeSlotReserved = true
                                break
                            }
                        }
                    }
                }

                detailsResponse
            } else {
                null
            }
        } catch (e: IOException) {
            // As with pickup, only IOException is turned into null; other exceptions propagate.
            null
        }
    }

    /**
     * Builds the delivery details request using the supplied arguments and cartId
     *
     * @param zipCode the user's zip code
     * @param cartTotal the cart total
     * @param cartQuantity the quantity of items in the cart
     * @param cartId the basket id for the cart that is being checked out
     */
    private fun buildDeliveryDetailsRequest(
        zipCode: String,
        cartTotal: Int,
        cartQuantity: Int,
        cartId: String
    ): DeliveryDetailsRequest {
        // Arguments are positional, so their order must match the DeliveryDetailsRequest
        // constructor; the banner always comes from the injected banner, not from the caller.
        return DeliveryDetailsRequest(
            banner.bannerKey,
            zipCode,
            cartTotal,
            cartQuantity,
            cartId
        )
    }

    /**
     * Helper function to make the bootstrap features service call
     *
     * @param banner the banner to use with the bootstrap call
     * @param division the division
     * @param store the specific store id
     *
     * @return the bootstrap features, or null on failure
     */
    internal suspend fun getBootStrapServiceCall(
        banner: String,
        division: String,
        store: String
    ): List<BootstrapFeatureWrapper>? {
        return try {
            val response =
                bootstrapService
                    .getBootstrapFeaturesForStore(
                        banner,
                        division,
                        store
                    )
            if (response.isSuccessful) {
                // Gives null when the body is missing, as it does for a non-successful status or
                // an IOException.
                response.body()?.features
            } else {
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        /**
         * Kept as a String because it is passed straight into getTimeSlots alongside the other
         * string arguments.
         */
        private const val NUMBER_OF_DAYS_TO_GET = "3"
    }
}
