/*
 * Holds a cart item's quantity, special instructions and substitution flag as data-class values
 * that can be compared.
 */
package com.taltelin.mobile.modifyorder.datamodel

import com.taltelin.mobile.cart.domain.CartItem

/** Represents the untouched values of a cart item */
data class InitialStateItem(
    val quantity: Int,
    val specialInstructions: String,
    val allowSubstitutions: Boolean) {
    /**
     * Null special instructions become an empty string.
     */
    constructor(cartItem: CartItem) : this(
        cartItem.cartQuantity,
        cartItem.specialInstructions ?: "",
        cartItem.isAllowSubstitutes
    )
}
