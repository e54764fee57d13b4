package com.taltelin.mobile.shoppinglist.action

import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.modality.domain.Modality

/**
 * Every member suspends, so callers must run inside a coroutine. Counts returned here are item
 * quantities, which can exceed the number of distinct items.
 */
interface CartAction {

    /**
     * Checks if the input [itemsAddableToCart] can be moved to cart.
     *
     * @return true if one or more item is addable to cart
     */
    suspend fun <T : ItemAddableToCart> canItemsMoveToCart(itemsAddableToCart: List<T>): Boolean

    /**
     * Moves the input [items] to cart.
     *
     * @return a pair containing the list of items that can be added to cart and quantity of items added.
     */
    suspend fun <T : ItemAddableToCart> moveAddableItemsToCart(items: List<T>): Pair<List<T>, Int>

    /**
     * Gets the current cart items count.
     *
     * @return cart items count
     */
    suspend fun getCartItemsCount(): Int

    /**
     * Copies cart items to list.
     *
     * @param activeModality the modality in which cart items are copied
     */
    suspend fun copyCartItemsToList(activeModality: Modality)

}
