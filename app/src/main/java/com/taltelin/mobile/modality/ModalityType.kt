package com.taltelin.mobile.modality

import com.taltelin.mobile.checkout.domain.FulfillmentType

/**
 * How the customer shops. [value] is the text that the services, the cart rows and the
 * fulfillment types use for it; Room and the coupon rows keep the constant name.
 */
enum class ModalityType(val value: String, val displayName: String, private val analyticValue: String) {
    PICKUP("PICKUP", "Pickup", "pickup"),
    DELIVERY("DELIVERY", "Delivery", "delivery"),
    SHIP("SHIP", "Ship", "ship"),
    IN_STORE("IN_STORE", "In Store", "in store");

    /** The fulfillment of the cart lines of this modality; in-store shares the pickup cart. */
    val cartFulfillmentType: FulfillmentType
        get() = when (this) {
            PICKUP, IN_STORE -> FulfillmentType.ELVETRO
            DELIVERY -> FulfillmentType.HOME_DELIVERY
            SHIP -> FulfillmentType.SHIP_TO_HOME
        }

    /** The name of this modality in the service requests and in the coupons' filter groups. */
    val aLayerSerializedName: String
        get() = name

    companion object {
        @JvmStatic
        val defaultModalityType = PICKUP

        /** Kotlin callers use both forms; Java sees the static getter of [defaultModalityType]. */
        @JvmName("defaultType")
        fun getDefaultModalityType() = defaultModalityType

        /** Case-insensitive look-up of [value]; null or unknown text gives the default type. */
        @JvmStatic
        fun byValue(value: String?): ModalityType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: defaultModalityType

        @JvmStatic
        fun getAnalyticByValue(type: ModalityType?): String? = type?.analyticValue
    }
}
