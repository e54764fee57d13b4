/*
 * Implements the cart actions by delegating to CartHelper, which filters items, moves them into
 * the fulfillable basket and counts it, and to CartToListTaskExecutor, which copies cart contents
 * into the active shopping list. The check and the move both filter through the same helper call,
 * so they agree on which items are addable.
 */
package com.taltelin.mobile.shoppinglist.action

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import com.taltelin.mobile.modality.domain.Modality
import javax.inject.Inject

/**
 * Executes cart actions.
 *
 */
class CartActionExecutor @Inject constructor(
    private val cartHelper: CartHelper,
    private val cartToListTaskExecutor: CartToListTaskExecutor
) : CartAction {

    /**
     * {@inheritDoc}
     */
    override suspend fun <T : ItemAddableToCart> canItemsMoveToCart(itemsAddableToCart: List<T>): Boolean {
        val filteredItems = cartHelper.getFilteredItemAddableToCart(itemsAddableToCart)
        // True as soon as at least one item survives the helper's filter. If the filter returns an
        // empty list, the result is false.
        return filteredItems.isNotEmpty()
    }

    /**
     * {@inheritDoc}
     */
    override suspend fun <T : ItemAddableToCart> moveAddableItemsToCart(items: List<T>): Pair<List<T>, Int> {
        val addableCartItemList = cartHelper.getFilteredItemAddableToCart(items)
        // Returns early so the helper's move is never called with nothing to add. The result is
        // then the empty filtered list paired with 0.
        if (addableCartItemList.isEmpty()) {
            return Pair(addableCartItemList, 0)
        }

        val result = cartHelper.moveAddableItemListToCart(
            itemsAddableToCart = addableCartItemList,
            basketType = BasketType.FULFILLABLE
        )

        // Sums the quantities the helper reports as added, not the number of items. For example,
        // map values 2 and 3 give 5.
        val totalCartItemCount = result.addedQuantitiesMap.values.sum()

        // The first element is the filtered input list, not the set of entries in the helper's
        // result.
        return Pair(addableCartItemList, totalCartItemCount)
    }

    /**
     * {@inheritDoc}
     */
    override suspend fun getCartItemsCount(): Int =
        cartHelper.getCartCount(BasketType.FULFILLABLE, null)

    /**
     * {@inheritDoc}
     */
    override suspend fun copyCartItemsToList(activeModality: Modality) {
        cartToListTaskExecutor.copyCartItemsToList(modality = activeModality)
    }

}
