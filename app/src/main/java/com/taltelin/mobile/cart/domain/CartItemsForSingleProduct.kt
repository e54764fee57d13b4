package com.taltelin.mobile.cart.domain

import com.taltelin.mobile.modality.ModalityType

/**
 * The cart lines of one product, one per fulfillment type it is in the cart for.
 */
class CartItemsForSingleProduct(val cartItems: List<CartItem>) {

    /** The special instructions of the product's first line that has some. */
    val specialInstructions: String?
        get() = cartItems.firstOrNull { !it.specialInstructions.isNullOrBlank() }?.specialInstructions

    /** Quantity in the cart of [fulfillmentType] (a modality value such as "PICKUP"). */
    fun getCartQuantity(fulfillmentType: String): Int {
        val modalityType = ModalityType.byValue(fulfillmentType).cartFulfillmentType
        return cartItems
            .filter { ModalityType.byValue(it.itemFulfillment).cartFulfillmentType == modalityType }
            .sumOf { it.cartQuantity }
    }
}
