package com.taltelin.mobile.checkout.domain

/**
 * Fulfillment of a cart line or an order. toString() gives [value], the same text as the
 * matching ModalityType's value, so ModalityType.byValue(fulfillmentType.toString()) meets.
 * [displayOrder] places it in the lists shown to the customer (pickup, delivery, ship).
 */
enum class FulfillmentType(
    val value: String,
    val basketSyncItemType: String,
    val displayString: String,
    val displayOrder: Int
) {
    ELVETRO("PICKUP", "PICKUP", "Pickup", 1),
    HOME_DELIVERY("DELIVERY", "DELIVERY", "Delivery", 2),
    SHIP_TO_HOME("SHIP", "SHIP", "Ship", 3),
    SHIP("SHIP", "SHIP", "Ship", 3);

    override fun toString() = value

    companion object {
        /** By value or constant name, ignoring case; any other text throws IllegalArgumentException. */
        @JvmStatic
        fun byName(name: String): FulfillmentType =
            values().firstOrNull { it.value.equals(name, ignoreCase = true) || it.name.equals(name, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown fulfillment type $name")
    }
}
