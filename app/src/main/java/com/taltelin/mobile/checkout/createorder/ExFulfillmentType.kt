package com.taltelin.mobile.checkout.createorder

/**
 * Fulfillment type as the create order call names it.
 */
enum class ExFulfillmentType {
    PICKUP,
    DELIVERY,
    SHIP
}
