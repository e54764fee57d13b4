package com.taltelin.mobile.checkout.domain

/**
 * Delivery partners under the names that orders carry as their fulfillment type.
 */
enum class DeliveryProvider {
    InstacartDelivery
}
