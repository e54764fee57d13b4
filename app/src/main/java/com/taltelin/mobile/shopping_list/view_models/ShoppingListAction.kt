/*
 * Closed set of commands for the shopping list screen, covering navigation, snackbars, dialogs,
 * sharing and list operations. Commands that carry no data are singleton objects, and commands
 * that carry data are data classes that compare by their fields.
 */
package com.taltelin.mobile.shopping_list.view_models

import androidx.annotation.StringRes
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.share.ShoppingListShare
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import java.util.Date

sealed class ShoppingListAction {
    object NavigateToSearchActivity : ShoppingListAction()
    data class NavigateToSort(val config: NavConfig) : ShoppingListAction()

    data class NavigateToList(val config: NavConfig) : ShoppingListAction()

    data class NavigateToWeeklyAdDetails(
        val weeklyAdItem: WeeklyAdItem,
        val position: Int
    ) : ShoppingListAction()

    /**
     * The list position travels with the item, so the receiver knows which row was chosen.
     */
    data class NavigateToProductDetails(
        val shoppingListItem: ShoppingListItem,
        val position: Int
    ) : ShoppingListAction()

    data class ShowExpiredItemSnackBar(val expiredDate: Date) : ShoppingListAction()

    data class ShowDeleteSnackBar(val item: ShoppingListItem) : ShoppingListAction()

    data class ShareShoppingList(val shareList: ShoppingListShare) : ShoppingListAction()

    object ShowPriceDisclaimer : ShoppingListAction()

    /**
     * The two counts are read by position, as first and second.
     */
    data class ShowMoveToCartResultDialog(val itemsCount: Pair<Int, Int>) : ShoppingListAction()

    /**
     * Title and body are string resource ids, while the button labels arrive as ready text.
     */
    data class ShowErrorDialog(
        @StringRes val errorTitle: Int,
        @StringRes val errorBody: Int,
        val okButtonText: String,
        val cancelButtonText: String
    ) : ShoppingListAction()
    object RefreshList : ShoppingListAction()
    object PrintShoppingList : ShoppingListAction()
    object RemoveCheckedItems : ShoppingListAction()
    object DeleteActiveShoppingList : ShoppingListAction()
    object OpenRegularsPage : ShoppingListAction()
    object RenameShoppingList : ShoppingListAction()
}
