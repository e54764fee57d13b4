package com.taltelin.mobile.shoppinglist.util

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * Puts the quantities of the active shopping list on products shown elsewhere (search, product
 * details), so that their list steppers show how many are already on the list.
 */
object ShoppingListProductUtil {

    /**
     * Sets the list quantity of every cart product to the summed quantity of the list items with
     * the same UPC; products not on the list get zero.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getQuantitiesForCartProductsOnList(
        taltelinContext: TaltelinContext,
        cartProducts: List<CartProduct>,
        listItems: List<ShoppingListItem>?
    ) {
        val quantitiesByUpc = HashMap<String, Int>()
        listItems.orEmpty().forEach { item ->
            val upc = item.upc
            if (!upc.isNullOrEmpty()) {
                quantitiesByUpc[upc] = (quantitiesByUpc[upc] ?: 0) + item.quantity
            }
        }
        cartProducts.forEach { product ->
            product.listQuantity = product.upc?.let { quantitiesByUpc[it] } ?: 0
        }
    }
}
