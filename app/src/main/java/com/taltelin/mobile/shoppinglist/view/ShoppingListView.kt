/*
 * Defines a sealed set of entries for a shopping list view, so a when over ShoppingListView can
 * cover every case: headers, checked items, fixed markers and an empty state.
 */
package com.taltelin.mobile.shoppinglist.view

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.util.Lce

sealed class ShoppingListView {
    data class Header(
        val header: String = "",
        val isCompletedHeader: Boolean = false,
        val isUnavailableHeader: Boolean = false,
        var isFirstHeader: Boolean = false
    ): ShoppingListView()

    data class Product(
        val shoppingListItem: ShoppingListItem,
        val isCategorySort: Boolean,
        val isChecked: Boolean,
    ) : ShoppingListView()

    data class FreeForm(
        val shoppingListItem: ShoppingListItem,
        val isChecked: Boolean,
        var nameAndSimilarItemsLce: Pair<String, Lce<List<CartProduct>>?>
    ) : ShoppingListView()

    object Completed: ShoppingListView()

    object ToaView: ShoppingListView()

    data class Empty(
        val cartQuantity: Int,
        val regularsQuantity: Int,
        val isCartEnabled: Boolean
    ): ShoppingListView()
}
