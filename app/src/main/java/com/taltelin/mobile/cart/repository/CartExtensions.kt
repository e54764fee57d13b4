package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.modality.ModalityType

/**
 * Utility methods for working with Cart Data.
 */

internal fun setCartQuantitiesForProducts(
    products: List<CartProduct>?,
    cache: Map<String, List<CartItem>>
) {
    // cart items will not be present for all cart products
    products?.forEach {
        // clear quantities before doing anything else
        it.clearCartQuantities()
        // set cart quantity
        setCartQuantity(cache[it.upc], it)
    }
}

/**
 * Calls setCartQuantity once for each cart item with that item's modality. A UPC held under two
 * fulfillments therefore sets two quantities on the same product.
 */
private fun setCartQuantity(cartItems: List<CartItem>?, productQuantity: ProductQuantity) {
    cartItems?.forEach { cartItem ->
        productQuantity.setCartQuantity(
            cartItem.cartQuantity,
            cartItem.itemFulfillmentToModalityType()
        )
    }
}

/**
 * Copies this CartItem with the given substitution setting.
 *
 * @param allowSubstitute whether substitutes are allowed for the copy
 */
internal fun CartItem.toCartItem(allowSubstitute: Boolean): CartItem {
    // The modality passed to the constructor comes from this item's fulfillment, and the fields
    // below are then copied across explicitly.
    val cartItem = CartItem(this, itemFulfillmentToModalityType().value)
    cartItem.itemFulfillment = this.itemFulfillment
    // removeCartItemInDB relies on this returning a new object.
    cartItem.isAllowSubstitutes = allowSubstitute
    cartItem.cartQuantity =
        cartQuantity.takeIf { it != 0 } ?: 1 /* zero quantity defaults to 1 */
    cartItem.specialInstructions = this.specialInstructions
    cartItem.createdDate = createdDate
    cartItem.itemId = itemId
    return cartItem
}

internal fun EnrichedProduct.toCartItem(modalityType: ModalityType) =
    CartItem(this, modalityType.value)
