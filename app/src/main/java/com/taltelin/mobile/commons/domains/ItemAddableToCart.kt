package com.taltelin.mobile.commons.domains

/**
 * An item that can be put in the cart: the product it stands for, with a quantity and special
 * instructions.
 */
interface ItemAddableToCart {
    /**
     * The product, or null for items that are no product (such as free-form list items).
     */
    val containedProduct: EnrichedProduct?

    var quantity: Int

    var specialInstructions: String?
}
