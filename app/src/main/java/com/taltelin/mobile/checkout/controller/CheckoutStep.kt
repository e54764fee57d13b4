/*
 * Checkout flow steps that CheckoutHost carries in its step events.
 */
package com.taltelin.mobile.checkout.controller

enum class CheckoutStep {
    SCHEDULING,
    CART_REVIEW,
    ITEM_FALLOUT,
    FIND_NEW_ITEM,
    PRICE_CHANGE,
    PLACE_ORDER,
    ORDER_COMPLETE,
    HOME,
    CART,
}
