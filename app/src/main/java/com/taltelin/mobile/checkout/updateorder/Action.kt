package com.taltelin.mobile.checkout.updateorder

/**
 * What an update order call does with a promo code.
 */
enum class Action {
    ADD,
    REMOVE
}
