package com.taltelin.mobile.checkout.domain

/**
 * Who delivers a delivery order, as the delivery details call names it.
 */
enum class CheckoutDeliveryProvider {
    HomeDelivery,
    NuroDelivery,
    InstacartDelivery
}
