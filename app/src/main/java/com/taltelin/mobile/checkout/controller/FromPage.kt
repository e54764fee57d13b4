package com.taltelin.mobile.checkout.controller

/**
 * The screen checkout was started from. Passed by ordinal, so the order is the format: CART is
 * the default of an intent without one.
 */
enum class FromPage {
    CART,
    ADDRESS_BOOK,
    STORE_SELECTOR
}
