package com.taltelin.mobile.checkout.createorder

/**
 * Kind of an amount that the order service adds to or takes off the item total.
 */
enum class OrderAdjustmentType {
    TAX,
    FEE,
    PROMO
}
