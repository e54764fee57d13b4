/*
 * Declares local storage for shopping lists and their items: reading and switching the active
 * list, adding, updating and removing lists and items, and background reads that report through
 * ItemsForListCallback. Shown callers use getActiveList as the default list whenever none is
 * given, and findItemInListByReferenceId to choose between adding an item and updating the one
 * already stored.
 */
package com.taltelin.mobile.shoppinglist.sql.repository;

import androidx.annotation.NonNull;

import com.taltelin.mobile.shoppinglist.domain.ShoppingList;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort;
import com.taltelin.mobile.util.app.Optional;

import java.util.List;
import java.util.Map;

/**
 * The shopping lists and their items in local storage.
 */
public interface ShoppingListRepository {

	/**
	 * Receives the items of a list read in the background.
	 */
	interface ItemsForListCallback {
		/**
		 * The success path of a background read; a failure arrives through onListItemsFailure.
		 */
		void onListItemsRetrieved(List<ShoppingListItem> items);

		void onListItemsFailure(Exception e);
	}

	/**
	 * Told when the lists change.
	 */
	interface ListChangeCallback {
		void onListChanged();
	}

	/**
	 * The action service and the item editor use the result directly, with no null check.
	 */
	@NonNull
	ShoppingList getActiveList();

	ShoppingList getRegularsList();

	ShoppingList addActiveShoppingList(ShoppingList shoppingList);

	ShoppingList addShoppingList(@NonNull ShoppingList shoppingList);

	void setActiveList(@NonNull String id);

	void updateActiveList();

	List<ShoppingList> getAllShoppingLists();

	void update(@NonNull ShoppingList shoppingList);

	void updateName(@NonNull String listId, @NonNull String name);

	Optional<ShoppingList> findById(@NonNull Long id);

	Optional<ShoppingList> findByShoppingListId(String id);

	void removeList(@NonNull ShoppingList shoppingList);

	void removeList(@NonNull ShoppingList shoppingList, Boolean removeShoppingItems);

	void removeAllLists();

	void getItemsForList(@NonNull ShoppingList shoppingList, @NonNull ItemsForListCallback itemsForListCallback,
			ShoppingListSort sort);

	void getItemsForList(@NonNull ShoppingList shoppingList, @NonNull ItemsForListCallback itemsForListCallback);

	void beginObserving(@NonNull ShoppingList shoppingList, @NonNull ItemsForListCallback itemsForListCallback,
			@NonNull ListChangeCallback listItemsChangeListener);

	void stopObserving();

	void uncheckAllItems(@NonNull ShoppingList shoppingList);

	void checkAllItems(@NonNull ShoppingList shoppingList);

	/**
	 * Takes the item before the list, the reverse of addItemToList.
	 */
	void deleteItem(@NonNull ShoppingListItem shoppingListItem, @NonNull ShoppingList shoppingList);

	void deleteAllCheckedItems(@NonNull ShoppingList shoppingList, int listItemCount);

	void deleteAllItems(@NonNull ShoppingList shoppingList);

	void deleteAllItemsInActiveList();

	void updateItem(@NonNull ShoppingListItem shoppingListItem);

	/**
	 * The returned Long is ignored by the shown callers.
	 */
	Long addItemToList(ShoppingList list, @NonNull ShoppingListItem newItem);

	Integer addItemsToList(ShoppingList list, @NonNull Map<ShoppingListItemType, List<ShoppingListItem>> items);

	void insertOrUpdateItems(ShoppingList list, List<ShoppingListItem> items);

	Long createShoppingListItem(ShoppingListItem shoppingListItem);

	void updateListAndNotifyItemObserver(ShoppingList list);

	List<ShoppingListItem> fetchAllItemsInActiveList();

	@NonNull
	List<ShoppingListItem> fetchItemsToSync(ShoppingList shoppingList);

	void overwriteList(@NonNull ShoppingList shoppingListToOverwrite, @NonNull List<ShoppingListItem> mergedItems);

	/**
	 * An empty Optional means no item of the list has that reference id; the item editor always
	 * passes null for shoppingListItemId.
	 */
	Optional<ShoppingListItem> findItemInListByReferenceId(ShoppingList list, String itemReferenceId,
			Long shoppingListItemId);

	Optional<ShoppingListItem> findItemInListBy(ShoppingList list, String upc);

	int getActiveListItemCount();
}
