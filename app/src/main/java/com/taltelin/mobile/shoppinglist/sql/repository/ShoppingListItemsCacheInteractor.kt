package com.taltelin.mobile.shoppinglist.sql.repository

import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.shoppinglist.provider.ShoppingListItemDelegate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Interacts with the DAO and repository to fetch and update cached shopping list items
 */
class ShoppingListItemsCacheInteractor @Inject constructor(
    private val dao: ShoppingListItemDAO,
    private val repository: ShoppingListRepository
) {

    /**
     * Fetches the items of the active shopping list
     *
     * @param activeList the active shopping list
     * @param sortPreference shopping list sort preference
     * @param modality the user modality
     */
    suspend fun fetchActiveListItems(
        activeList: ShoppingList,
        sortPreference: ShoppingListSort,
        modality: Modality
    ): List<ShoppingListItem> {
        return withContext(Dispatchers.IO) {
            // Only the list row id is set in the filter. The sort clause is chosen by the
            // preference's ordinal, so reordering ShoppingListSort changes which sort is applied.
            dao.findBy(
                modality.divisionNumber,
                modality.storeNumber,
                ShoppingListItemDAO.FilterCriteria(activeList.rowId, null, null, null, null, null, false),
                ShoppingListItemDelegate.getSortClause(sortPreference.ordinal)
            )
        }
    }

    /**
     * Updates shopping list item with the given quantity and marks it unchecked
     *
     * @param item Shopping list item to update
     * @param newQuantity updated quantity of item to update
     */
    suspend fun updateItemToListQuantityAndCheckedStatus(item: ShoppingListItem, newQuantity: Int) {
        return withContext(Dispatchers.IO) {
            item.isChecked = false
            // An item marked for DELETE ignores newQuantity and is reset to 1. Any other item
            // takes newQuantity only when it differs.
            if (item.quantity != newQuantity &&
                item.syncAction != ShoppingListItemSyncAction.DELETE
            ) {
                item.quantity = newQuantity
            } else if (item.syncAction == ShoppingListItemSyncAction.DELETE) {
                item.quantity = 1
            }
            item.isChecked = false
            // The passed item is changed in place before the update, so the caller's instance also
            // holds the new quantity and unchecked state.
            repository.updateItem(item)
        }
    }
}
