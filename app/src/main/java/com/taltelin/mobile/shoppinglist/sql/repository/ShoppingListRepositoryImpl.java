/*
 * Coordinates shopping lists and their items through a list DAO and an item DAO. When no list is
 * flagged active, it falls back to another list or creates one. Edits to items that already have a
 * server list-item id are recorded as UPDATE or DELETE sync actions instead of removing or
 * silently changing rows, while local-only items are deleted outright. Writes end with a DAO
 * notifyChange, which wakes the content observers registered in beginObserving: these rerun
 * getItemsForList or post a list-changed callback to the main thread. Several item lookups are
 * scoped by the active modality's division and store numbers and return empty results when no
 * modality is active.
 */
package com.taltelin.mobile.shoppinglist.sql.repository;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.shoppinglist.action.CouponAction;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.domain.ShoppingList;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort;
import com.taltelin.mobile.shoppinglist.service.FetchListItemsTask;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema;
import com.taltelin.mobile.shoppinglist.util.ShoppingListUtil;
import com.taltelin.mobile.util.StringUtil;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of the shopping list repository
 */
public class ShoppingListRepositoryImpl
		implements ShoppingListRepository {
	/**
	 * Name given to the list built by createRegularsList.
	 */
	public static final String REGULARS_LIST = "My_Regulars_List";
	private final TaltelinContext taltelinContext;
	/**
	 * Monitor for fetchItemsTask, so two concurrent getItemsForList calls cannot each start a task
	 * without the earlier one being cancelled.
	 */
	private final Object fetchItemsLock = new Object();
	private ShoppingListDAO shoppingListDAO;
	private ShoppingListItemDAO shoppingListItemDAO;
	private Context context;
	/**
	 * Set by beginObserving; while non-null, further beginObserving calls return early, and
	 * stopObserving clears it.
	 */
	private ContentObserver itemsObserver;
	private ContentObserver listObserver;
	private ContentObserver aisleLoactionObserver;
	/**
	 * Latest item fetch; each getItemsForList call cancels it and replaces it.
	 */
	private FetchListItemsTask fetchItemsTask;
	private CouponAction couponAction;

	/**
	 * @param taltelinContext
	 *            the krogercontext dependency
	 * @param shoppingListDAO
	 *            the shopping list dao dependency
	 * @param shoppingListItemDAO
	 *            the shopping list item dao dependency
	 * @param couponAction
	 *            the coupon database interactor
	 */
	@Inject
	public ShoppingListRepositoryImpl(@NonNull final TaltelinContext taltelinContext,
			final ShoppingListDAO shoppingListDAO, final ShoppingListItemDAO shoppingListItemDAO,
			final CouponAction couponAction) {
		this.taltelinContext = taltelinContext;
		// Only the application context is kept; it supplies the content resolver used to register
		// and unregister observers.
		context = taltelinContext.getApplicationContext();
		this.shoppingListDAO = shoppingListDAO;
		this.shoppingListItemDAO = shoppingListItemDAO;
		this.couponAction = couponAction;
	}

	@Override
	@NonNull
	public ShoppingList getActiveList() {
		// Tries the list flagged active first, then the first list of an unfiltered query, then a
		// newly created list flagged active and default. The fallback first list is returned
		// without being flagged active or saved as such.
		final ShoppingList activeList = findActiveList();
		if (activeList != null) {
			return activeList;
		} else {
			// fall back to the first list, or create an active default list
			final ShoppingList firstList = findFirst();
			if (firstList != null) {
				return firstList;
			} else {
				return createActiveAndDefault();
			}
		}
	}

	public ShoppingList getRegularsList() {
		// Uses the DAO's own regulars lookup; nothing here creates the list when it is absent.
		return shoppingListDAO.findRegulars();
	}

	@NonNull
	private ShoppingList createActiveAndDefault() {
		final ShoppingList shoppingList = new ShoppingList();
		shoppingList.setDefaultList(true);
		shoppingList.setActiveList(true);
		return shoppingListDAO.create(shoppingList);
	}

	@NonNull
	private ShoppingList createRegularsList() {
		final ShoppingList shoppingList = new ShoppingList();
		shoppingList.setName(REGULARS_LIST);
		return shoppingListDAO.create(shoppingList);
	}

	private ShoppingList findActiveList() {
		// Third criterion true selects the active list; setActiveList passes a string id second,
		// and getDefaultList passes true fourth.
		return shoppingListDAO
				.findOne(new ShoppingListDAO.FilterCriteria(null, null, true, null, false));
	}

	private ShoppingList findFirst() {
		return shoppingListDAO.findOne(ShoppingListDAO.FilterCriteria.Companion.getEMPTY());
	}

	@Override
	public ShoppingList addActiveShoppingList(final ShoppingList shoppingList) {
		// The active flags are cleared before the new list is created, so the blanket update
		// cannot clear the new list's own flag.
		clearActiveList();
		shoppingList.setActiveList(true);
		final ShoppingList list = shoppingListDAO.create(shoppingList);
		shoppingListDAO.notifyChange();
		return list;
	}

	private void clearActiveList() {
		final Map<String, Integer> whereArgs = new HashMap<>();
		// updateAll gets no filter, so 0 is written into the active-list column of every list.
		whereArgs.put(ShoppingListSQLSchema.Companion.getSHOPPING_LIST_ACTIVE_LIST(), 0);
		shoppingListDAO.updateAll(whereArgs);
	}

	@Override
	public void setActiveList(@NonNull final String id) {
		// Matches on the string list id, the second criterion. If findOne yields null, the call
		// fails only after clearActiveList has already run.
		final ShoppingList shoppingList = shoppingListDAO
				.findOne(new ShoppingListDAO.FilterCriteria(null, id, null, null, false));
		clearActiveList();
		shoppingList.setActiveList(true);
		shoppingListDAO.update(shoppingList);
	}

	@Override
	public void getItemsForList(@NonNull final ShoppingList shoppingList,
			@NonNull final ItemsForListCallback itemsForListCallback, final ShoppingListSort sort) {
		synchronized (fetchItemsLock) {
			if (fetchItemsTask != null) {
				// Cancelling before replacing leaves only the newest request running. The modality
				// is read now, so a store change applies to the next fetch.
				fetchItemsTask.cancel(true);
			}
			fetchItemsTask = new FetchListItemsTask(itemsForListCallback, sort, getModality(),
					shoppingListItemDAO);
			fetchItemsTask.execute(shoppingList);
		}
	}

	@Override
	public void getItemsForList(@NonNull final ShoppingList shoppingList,
			@NonNull final ItemsForListCallback itemsForListCallback) {
		// Uses the sort stored in TaltelinContext.
		getItemsForList(shoppingList, itemsForListCallback,
				ShoppingListSort.getSelectedSort(taltelinContext));
	}

	@Override
	public void uncheckAllItems(@NonNull ShoppingList shoppingList) {
		// Synced items also get syncAction UPDATE so the change can be sent; unsynced ones change
		// only checkedStatus. Observers are notified once, after both updates.
		updateCheckedStatusForAllSyncedItems(shoppingList, 0);
		updateCheckedStatusForAllUnSyncedItems(shoppingList, 0);
		notifyItemObservers();
	}

	@Override
	public void checkAllItems(@NonNull ShoppingList shoppingList) {
		updateCheckedStatusForAllSyncedItems(shoppingList, 1);
		updateCheckedStatusForAllUnSyncedItems(shoppingList, 1);
		notifyItemObservers();
	}

	private void updateCheckedStatusForAllUnSyncedItems(final ShoppingList shoppingList,
			final int checkedStatus) {
		final ShoppingListItemDAO.FilterCriteria filterCriteria = new ShoppingListItemDAO.FilterCriteria(
				shoppingList.getRowId(), null, null, null, null, false, false, null, null);
		final HashMap<String, Integer> whereArgs = new HashMap<String, Integer>() {
			{
				put("checkedStatus", checkedStatus);
			}
		};
		shoppingListItemDAO.updateAll(whereArgs, filterCriteria);
	}

	private void updateCheckedStatusForAllSyncedItems(final ShoppingList shoppingList,
			final int checkedStatus) {
		final HashMap<String, Integer> whereArgs = new HashMap<String, Integer>() {
			{
				put("checkedStatus", checkedStatus);
				put("syncAction",
						ShoppingListItemSyncAction.UPDATE.getValue());
			}
		};
		final ShoppingListItemDAO.FilterCriteria filterCriteria = new ShoppingListItemDAO.FilterCriteria(
				shoppingList.getRowId(), null, null, null, null, true, null, null, null);
		shoppingListItemDAO.updateAll(whereArgs, filterCriteria);
	}

	@Override
	public void deleteItem(@NonNull final ShoppingListItem shoppingListItem,
			@NonNull final ShoppingList shoppingList) {
		// With no server list-item id, the row is deleted outright; otherwise it is kept and
		// marked DELETE so a later sync can report the removal. Either way the list count drops by
		// one, for example from 4 to 3, and the list row is saved.
		if (StringUtil.isNullOrBlank(shoppingListItem.getListItemId())) {
			shoppingListItemDAO.delete(shoppingListItem);
		} else {
			shoppingListItem.setSyncAction(ShoppingListItemSyncAction.DELETE);
			shoppingListItemDAO.update(shoppingListItem);
		}
		shoppingListItemDAO.notifyChange();
		shoppingList.decreaseItemCount();
		updateListAndNotify(shoppingList);
	}

	@Override
	public void deleteAllCheckedItems(@NonNull final ShoppingList shoppingList,
			final int listItemCount) {
		// The DELETE marking uses eighth criterion true and the deletion uses false, so the two
		// steps hit disjoint rows. The count drops by the caller's listItemCount rather than by
		// the rows touched: passing 3 drops it by 3.
		updateCheckedItemsSyncActionToDelete(shoppingList);
		deleteUnsyncedCheckedItems(shoppingList);
		shoppingList.decreaseItemBy(listItemCount);
		updateListAndNotify(shoppingList);
		notifyItemObservers();
	}

	/**
	 * Notifying through the list DAO is what triggers listObserver;
	 * updateListAndNotifyItemObserver notifies through the item DAO instead.
	 */
	private void updateListAndNotify(@NonNull final ShoppingList shoppingList) {
		shoppingListDAO.update(shoppingList);
		shoppingListDAO.notifyChange();
	}

	private void deleteUnsyncedCheckedItems(@NonNull final ShoppingList shoppingList) {
		final ShoppingListItemDAO.FilterCriteria filterCriteria = new ShoppingListItemDAO.FilterCriteria(
				shoppingList.getRowId(), null, null, null, null, null, null, false, true);
		shoppingListItemDAO.deleteAll(filterCriteria);
	}

	private void updateCheckedItemsSyncActionToDelete(@NonNull final ShoppingList shoppingList) {
		final HashMap<String, Integer> whereArgs = new HashMap<String, Integer>() {
			{
				put("syncAction",
						ShoppingListItemSyncAction.DELETE.getValue());
			}
		};
		final ShoppingListItemDAO.FilterCriteria filterCriteria = new ShoppingListItemDAO.FilterCriteria(
				shoppingList.getRowId(), null, null, null, null, null, null, true, true);
		shoppingListItemDAO.updateAll(whereArgs, filterCriteria);
	}

	@Override
	public void beginObserving(@NonNull final ShoppingList shoppingList,
			@NonNull final ItemsForListCallback itemsForListCallback,
			@NonNull final ListChangeCallback listItemsChangeListener) {
		// A second call keeps the first call's list and callbacks; call stopObserving before
		// observing another list.
		if (itemsObserver != null) {
			return;
		}
		// With a null Handler, onChange is not delivered on the main thread. This observer only
		// starts a fetch task, while listObserver posts its callback to the main looper.
		itemsObserver = new ContentObserver(null) {
			@Override
			public void onChange(final boolean selfChange, final Uri uri) {
				getItemsForList(shoppingList, itemsForListCallback);
			}
		};

		listObserver = new ContentObserver(null) {
			@Override
			public void onChange(final boolean selfChange, final Uri uri) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listItemsChangeListener.onListChanged();
					}
				});
			}
		};

		aisleLoactionObserver = new ContentObserver(null) {
			@Override
			public void onChange(final boolean selfChange) {
				getItemsForList(shoppingList, itemsForListCallback);
			}
		};

		// true makes changes to URIs below the items URI fire itemsObserver too; the list observer
		// passes false and reacts only to the exact lists URI.
		final boolean notifyForDescendants = true;
		context.getContentResolver()
				.registerContentObserver(ShoppingListItemSQLSchema.Companion
						.buildShoppingListItemsUriForChange(), notifyForDescendants, itemsObserver);

		// The same itemsObserver goes to couponAction, so coupon changes also refetch the items.
		couponAction.subscribe(context.getContentResolver(), itemsObserver);

		context.getContentResolver()
				.registerContentObserver(ShoppingListSQLSchema.Companion.buildUriForShoppingLists(),
						false, listObserver);
	}

	@Override
	public void updateItem(@NonNull final ShoppingListItem shoppingListItem) {
		// Only items with a server list-item id are marked UPDATE; local-only items keep their
		// current syncAction, such as ADD, so a sync still inserts them.
		if (!StringUtil.isNullOrBlank(shoppingListItem.getListItemId())) {
			shoppingListItem.setSyncAction(ShoppingListItemSyncAction.UPDATE);
		}
		shoppingListItemDAO.update(shoppingListItem);
		shoppingListItemDAO.notifyChange();
	}

	@Override
	public void updateName(@NonNull final String listId, @NonNull final String name) {
		// If findOne yields null, setName fails before anything is written.
		final ShoppingList shoppingList = shoppingListDAO
				.findOne(new ShoppingListDAO.FilterCriteria(null, listId, null, null, false));
		shoppingList.setName(name);
		updateListAndNotify(shoppingList);
	}

	@Override
	public Optional<ShoppingList> findById(@NotNull final Long id) {
		// The numeric row id is the first criterion; findByShoppingListId passes the string id
		// second.
		return Optional.ofNullable(
				shoppingListDAO.findOne(new ShoppingListDAO.FilterCriteria(id, null, null, null, false)));
	}

	@Override
	public Optional<ShoppingList> findByShoppingListId(final String id) {
		return Optional.ofNullable(shoppingListDAO
				.findOne(new ShoppingListDAO.FilterCriteria(null, id, null, null, false)));
	}

	public Optional<ShoppingListItem> addItemToListAndReturnItem(final ShoppingList list,
			@NotNull final ShoppingListItem newItem, final String divisionNo,
			final String storeNo) {
		// The new row is reread by its returned id, the fourth criterion, through the division-
		// and store-scoped query, so the result comes from the DAO rather than from newItem.
		final Long newItemId = addItemToList(list, newItem);
		return Optional.ofNullable(shoppingListItemDAO.findOne(divisionNo, storeNo,
				new ShoppingListItemDAO.FilterCriteria(null, null, null, newItemId, null, null, null,
						null, null)));
	}

	@Override
	public Long addItemToList(final ShoppingList list, @NotNull final ShoppingListItem newItem) {
		// Ties the item to the list's row id and marks it ADD. The count goes up by one and item
		// observers are notified, not the list observer.
		newItem.setListId(list.getRowId());
		newItem.setSyncAction(ShoppingListItemSyncAction.ADD);
		Long id = createShoppingListItem(newItem);
		list.increaseItemCount();
		updateListAndNotifyItemObserver(list);
		return id;
	}

	public void insertOrUpdateItems(final ShoppingList list, final List<ShoppingListItem> items) {

		// Incoming items are compared with the list's stored items from fetchItemsToSync. Matches
		// go through updateItem one by one, and the rest are grouped by type and inserted in bulk.
		final List<ShoppingListItem> itemsToBeUpdated = ShoppingListUtil.itemsToBeUpdated(fetchItemsToSync(list),
				items);
		final Map<ShoppingListItemType, List<ShoppingListItem>> itemsToBeInsertedAndGroupedByType = ShoppingListUtil.removeItemsAndGroupByType(
				items, itemsToBeUpdated);

		for (ShoppingListItem shoppingListItem : itemsToBeUpdated) {
			updateItem(shoppingListItem);
		}

		addItemsToList(list, itemsToBeInsertedAndGroupedByType);
	}

	@Override
	public Integer addItemsToList(ShoppingList list,
			@NotNull Map<ShoppingListItemType, List<ShoppingListItem>> items) {
		// The count grows by what the DAO reports as inserted: if 5 are passed and 4 are inserted,
		// it grows by 4.
		final int noOfItemsInserted = shoppingListItemDAO.createManyProductItems(items);
		list.increaseItemBy(noOfItemsInserted);
		updateListAndNotifyItemObserver(list);
		return noOfItemsInserted;
	}

	public int getItemPositionInList(final ShoppingListItem item, final ShoppingList list,
			final String divisionNo, final String storeNo) {
		// The position is the index in DAO order with an empty zone. If no id matches, the loop
		// ends at allItems.size(): 3 items with no match return 3.
		final List<ShoppingListItem> allItems = fetchAllItemsInList(list, divisionNo, storeNo, "");
		int itemPositionInList = 0;
		for (ShoppingListItem listItem : allItems) {
			if (listItem.getId() == item.getId()) {
				break;
			}
			itemPositionInList++;
		}
		return itemPositionInList;
	}

	private List<ShoppingListItem> getUncheckedShoppingListItemsInActiveList() {
		final List<ShoppingListItem> items = fetchAllItemsInActiveList();
		final List<ShoppingListItem> uncheckedItems = new ArrayList<>();
		for (ShoppingListItem item : items) {
			if (!item.isChecked()) {
				uncheckedItems.add(item);
			}
		}
		return uncheckedItems;
	}

	/**
	 * Saves the list but notifies through the item DAO, so item observers refetch.
	 */
	public void updateListAndNotifyItemObserver(final ShoppingList list) {
		shoppingListDAO.update(list);
		shoppingListItemDAO.notifyChange();
	}

	@Override
	public void stopObserving() {
		// Each observer is released only if set. All three fields are then nulled so
		// beginObserving can register again.
		if (itemsObserver != null) {
			couponAction.unsubscribe(context.getContentResolver(), itemsObserver);
		}
		if (listObserver != null) {
			context.getContentResolver().unregisterContentObserver(listObserver);
		}
		if (aisleLoactionObserver != null) {
			context.getContentResolver().unregisterContentObserver(aisleLoactionObserver);
		}
		itemsObserver = null;
		listObserver = null;
		aisleLoactionObserver = null;
	}

	public List<ShoppingListItem> fetchAllItemsInList(ShoppingList list, final String divisionNo,
			final String storeNo, final String zone) {
		// A null list passes a null list id into the criteria.
		final Long listId = list != null ? list.getRowId() : null;
		return shoppingListItemDAO.findBy(divisionNo, storeNo,
				new ShoppingListItemDAO.FilterCriteria(listId, null, null, null, null, null, false,
						null, null),
				zone);
	}

	public List<ShoppingListItem> fetchAllItemsInActiveList() {
		final Modality modality = getModality();
		// getActiveList runs even when the modality is null, so it may create a default list while
		// returning an empty result.
		final ShoppingList activeList = getActiveList();
		if (modality != null) {
			return fetchAllItemsInList(activeList, modality.getDivisionNumber(),
					modality.getStoreNumber(), "");
		}
		return Collections.emptyList();
	}

	public Optional<ShoppingListItem> findItemInActiveListBy(final String eanUpc,
			final Long shoppingListItemId) {
		final ShoppingList activeList = getActiveList();
		return findItemInListBy(activeList, eanUpc, shoppingListItemId);
	}

	public Optional<ShoppingListItem> findItemInListBy(final ShoppingList list, final String eanUpc,
			final Long shoppingListItemId) {
		// list must be non-null, because its row id is read. eanUpc is the second criterion and
		// the item id the third.
		return findItemInListBy(
				new ShoppingListItemDAO.FilterCriteria(list.getRowId(), eanUpc, shoppingListItemId,
						null, null, null, false, null, null));
	}

	@Override
	public Optional<ShoppingListItem> findItemInListByReferenceId(final ShoppingList list,
			final String itemReferenceId, final Long shoppingListItemId) {
		ShoppingListItemDAO.FilterCriteria criteria = new ShoppingListItemDAO.FilterCriteria(list.getRowId(), null,
				shoppingListItemId, null, null, null, false, null, null);
		// The reference id is set after construction because the constructor takes no such
		// argument.
		criteria.setItemReferenceId(itemReferenceId);
		return findItemInListBy(criteria);
	}

	@Override
	public Optional<ShoppingListItem> findItemInListBy(final ShoppingList list, final String upc) {
		// upc goes in the fifth criterion, unlike eanUpc, which goes in the second.
		return findItemInListBy(
				new ShoppingListItemDAO.FilterCriteria(list.getRowId(), null, null, null, upc, null,
						false, null, null));
	}

	public void updateActiveList() {
		// Unlike getActiveList, this saves the choice. An existing active list is left alone.
		// Otherwise the default list becomes active, or, failing that, the first list becomes
		// active and default, or a new list is created.
		final ShoppingList activeList = findActiveList();
		if (activeList != null) {
			return;
		} else {
			final ShoppingList defaultList = getDefaultList();
			if (defaultList == null) {
				setFirstListAsActiveAndDefault();
			} else {
				defaultList.setActiveList(true);
				shoppingListDAO.update(defaultList);
			}
		}
	}

	private ShoppingList getDefaultList() {
		return shoppingListDAO.findOne(
				new ShoppingListDAO.FilterCriteria(null, null, null, true, false));
	}

	public List<ShoppingList> getAllShoppingLists() {
		return shoppingListDAO.findBy(ShoppingListDAO.FilterCriteria.Companion.getEMPTY());
	}

	public void update(@NotNull final ShoppingList shoppingList) {
		updateListAndNotify(shoppingList);
	}

	public ShoppingList addShoppingList(@NotNull final ShoppingList shoppingList) {
		final ShoppingList list = shoppingListDAO.create(shoppingList);
		shoppingListDAO.notifyChange();
		return list;
	}

	@Override
	public void removeList(@NotNull final ShoppingList shoppingList) {
		shoppingListDAO.delete(shoppingList);
		// Reads the flag from the passed object, not from storage. A replacement active list is
		// chosen before notifying, so observers see it.
		if (shoppingList.getActiveList()) {
			updateActiveList();
		}
		shoppingListDAO.notifyChange();
	}

	@Override
	public void removeList(@NotNull final ShoppingList shoppingList, Boolean removeShoppingItems) {
		// removeShoppingItems is handed to the DAO's delete unchanged.
		shoppingListDAO.delete(shoppingList, removeShoppingItems);
		if (shoppingList.getActiveList()) {
			updateActiveList();
		}
		shoppingListDAO.notifyChange();
	}

	public void deleteAllItemsInActiveList() {
		final ShoppingList activeList = getActiveList();
		deleteAllItems(activeList);
	}

	public void deleteAllItems(@NotNull final ShoppingList shoppingList) {
		// Rows with eighth criterion false are deleted first, so the later DELETE marking touches
		// only the rows that remain. The count is reset and saved between the two steps.
		shoppingListItemDAO.deleteAll(new ShoppingListItemDAO.FilterCriteria(shoppingList.getRowId(),
				null, null, null, null, null, null, false, null));
		final HashMap<String, Integer> whereArgs = new HashMap<>();
		whereArgs.put("syncAction",
				ShoppingListItemSyncAction.DELETE.getValue());
		shoppingList.resetItemCount();
		updateListAndNotify(shoppingList);
		shoppingListItemDAO.updateAll(whereArgs,
				new ShoppingListItemDAO.FilterCriteria(shoppingList.getRowId(), null, null, null,
						null, null, null, null, null));
		shoppingListItemDAO.notifyChange();
	}

	public Long createShoppingListItem(ShoppingListItem shoppingListItem) {
		return shoppingListItemDAO.create(shoppingListItem);
	}

	public void saveItems(@NotNull final List<ShoppingListItem> items) {
		// Inserts one at a time, with no item count update and no notification.
		for (ShoppingListItem item : items) {
			createShoppingListItem(item);
		}
	}

	public void notifyItemObservers() {
		shoppingListItemDAO.notifyChange();
	}

	@NotNull
	public List<ShoppingListItem> fetchItemsToSync(final ShoppingList shoppingList) {
		final Modality modality = getModality();
		if (modality != null) {
			// Sixth criterion false, with modality scoping; with no active modality the result is
			// empty.
			return shoppingListItemDAO.findBy(modality.getDivisionNumber(),
					modality.getStoreNumber(),
					new ShoppingListItemDAO.FilterCriteria(shoppingList.getRowId(), null, null, null,
							null, false, null, null, null),
					"");
		}
		return Collections.emptyList();
	}

	public void overwriteList(@NotNull final ShoppingList shoppingListToOverwrite,
			@NotNull final List<ShoppingListItem> mergedItems) {
		// Every row of the list is removed, then mergedItems are saved with whatever listId and
		// syncAction they already carry. The list's item count is not touched here.
		shoppingListItemDAO.deleteAllItems(shoppingListToOverwrite.getRowId());
		saveItems(mergedItems);
		shoppingListItemDAO.notifyChange();
	}

	public List<ShoppingListItem> getCheckedItems(final ShoppingList shoppingList) {
		final Modality modality = getModality();
		ShoppingListItemDAO.FilterCriteria criteria = new ShoppingListItemDAO.FilterCriteria(
				shoppingList.getRowId(), null, null, null, null, null, false, null, true);
		if (modality != null) {
			return shoppingListItemDAO.findBy(modality.getDivisionNumber(),
					modality.getStoreNumber(), criteria, "");
		}
		return Collections.emptyList();
	}

	public int getActiveListItemCount() {
		// Sums quantities, not rows: two items with quantities 2 and 3 give 5. Empty division,
		// store and zone strings are passed.
		final List<ShoppingListItem> allItems = fetchAllItemsInList(getActiveList(), "", "", "");
		int activeItemCount = 0;
		for (ShoppingListItem item : allItems) {
			activeItemCount += item.getQuantity();
		}
		return activeItemCount;
	}

	private void setFirstListAsActiveAndDefault() {
		// Prefers promoting an existing first list; otherwise creates one with the same flags as
		// createActiveAndDefault.
		final ShoppingList firstList = findFirst();
		if (firstList != null) {
			firstList.setActiveList(true);
			firstList.setDefaultList(true);
			shoppingListDAO.update(firstList);
		} else {
			final ShoppingList shoppingList = new ShoppingList();
			shoppingList.setDefaultList(true);
			shoppingList.setActiveList(true);
			shoppingListDAO.create(shoppingList);
		}
	}

	private Optional<ShoppingListItem> findItemInListBy(
			final ShoppingListItemDAO.FilterCriteria filterCriteria) {
		final Modality modality = getModality();
		// With no active modality, no query runs and the result is empty.
		final ShoppingListItem shoppingListItem = modality != null
				? shoppingListItemDAO.findOne(modality.getDivisionNumber(), modality.getStoreNumber(),
						filterCriteria)
				: null;
		return Optional.ofNullable(shoppingListItem);
	}

	private Modality getModality() {
		// Read on every call, so a change of store applies to the next query.
		return taltelinContext.getComponent(UserModalityComponent.class).getActiveModality();
	}

	@Override
	public void removeAllLists() {
		// Sends no notification and chooses no new active list.
		shoppingListDAO.deleteAll();
	}
}
