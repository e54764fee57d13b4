/*
 * Turns modify-release results into text and times for the completion page. formatAddress picks
 * the delivery address or the pickup store's address according to the fulfillment type.
 * getPickupTimeRange converts the order's begin and end strings to the device's time zone. Both
 * are stateless functions on a singleton object and can be called in any order.
 */
package com.taltelin.mobile.modifyorder.domain

import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.modifyorder.andLineOrEmpty
import com.taltelin.mobile.modifyorder.datamodel.dto.DeliveryAddress
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.Store
import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary

import java.util.Locale

import kotlin.Pair

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Helper class to handle logic related to the confirm release completion page
 */
object CompletePageHelper {
    /**
     * Only HOME_DELIVERY and ELVETRO are handled; any other fulfillment type throws
     * IllegalArgumentException.
     */
    fun formatAddress(results: ModifyReleaseResponseDTO, fulfillment: FulfillmentType): String {
        return when (fulfillment) {
            // For home delivery, the street comes first, then a newline. City, state and postal
            // code follow on one line, separated by single spaces.
            FulfillmentType.HOME_DELIVERY -> {
                val deliveryAddress: DeliveryAddress = results.deliveryAddress
                String.format(
                    Locale.ENGLISH,
                    "%s\n%s %s %s",
                    deliveryAddress.streetAddress,
                    deliveryAddress.city,
                    deliveryAddress.state,
                    deliveryAddress.postalCode
                )
            }
            // For store pickup, vanity name, street and second address line each pass through
            // andLineOrEmpty. The results are joined by single spaces and end with city, state and
            // postal code.
            FulfillmentType.ELVETRO -> {
                val store: Store = results.store
                String.format(
                    Locale.ENGLISH, "%s %s %s %s",
                    store.vanityName.andLineOrEmpty(),
                    store.address.streetAddress.andLineOrEmpty(),
                    store.address.addressLine2.andLineOrEmpty(),
                    "${store.address.city} ${store.address.state} ${store.address.postalCode}"
                )
            }
            else -> throw IllegalArgumentException("I don't understand fulfillment type $fulfillment")
        }
    }

    /**
     * ZonedDateTime.parse expects ISO-8601 text with an offset and throws DateTimeParseException
     * otherwise. withZoneSameInstant keeps the instant and changes only the zone. For example,
     * 15:00Z shows as 10:00 on a device at UTC-5.
     */
    fun getPickupTimeRange(orderSummary: OrderDetailedSummary): Pair<ZonedDateTime, ZonedDateTime> {
        return Pair(
            ZonedDateTime.parse(orderSummary.zuluBeginDateTime)
                .withZoneSameInstant(ZoneId.systemDefault()),
            ZonedDateTime.parse(orderSummary.zuluEndDateTime)
                .withZoneSameInstant(ZoneId.systemDefault())
        )
    }
}
