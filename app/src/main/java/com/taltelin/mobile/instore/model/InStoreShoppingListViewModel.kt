/*
 * Holds the in-store shopping list screen's state and publishes it to the view through LiveData.
 * Every assignment to `state` posts a fresh ViewStateModel. Item data arrives through
 * ShoppingListRepository callbacks, and sync outcomes arrive through ListSyncManager listener
 * callbacks, which connect at construction and disconnect in onCleared. One-shot requests to the
 * view (create or rename a list, add or delete an item, show the completion dialog) are wrapped in
 * Event. setUpShoppingItemEditor must run before refresh, handleListCreated or setActiveList,
 * because those use the lateinit editor.
 */
package com.taltelin.mobile.instore.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.EspotAnalyticsWrapper
import com.taltelin.mobile.analytics.events.transforms.checkItemAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddNewListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddNewListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CheckItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SortItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotService
import com.taltelin.mobile.instore.utils.InStorePreferences
import com.taltelin.mobile.shoppinglist.action.CartToListTaskExecutor
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.shoppinglist.service.ListSyncManager
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.shoppinglist.util.ShoppingListHelper
import com.taltelin.mobile.user.domain.UserScopeIds

import java.util.concurrent.Executor

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime

/**
 * View model for the in-store shopping list. The ViewModel contains and is responsible for
 * making updates to the list data that the view needs to know about -- active list, active list
 * items, and sort method for the items. It also allows the view to push updates to the list data by
 * exposing several methods for the view to interact with the view model -- modify child views
 * visibility state, add/delete/update item, and update sort method.
 */
class InStoreShoppingListViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val syncManager: ListSyncManager,
    private val repo: ShoppingListRepository,
    private val cartHelper: CartHelper,
    private val inStorePreferences: InStorePreferences,
    private val analyticsManager: AnalyticsManager,
    private val userScopeIds: UserScopeIds,
    private val executor: Executor,
    private val espotService: EspotService,
    private val espotAnalyticsWrapper: EspotAnalyticsWrapper,
    private val cartToListTaskExecutor: CartToListTaskExecutor
) : ViewModel(), ListSyncManager.SyncListener {

    /**
     * The single snapshot the view renders. Changes are made by copying it into `state`, so the
     * setter posts the new value to observers.
     */
    data class ViewStateModel(
        val activeList: ShoppingList = ShoppingList(),
        val activeListItems: MutableList<ShoppingListItem> = ArrayList(),
        val listSyncStatus: ListSyncStatus = ListSyncStatus.NOT_LOADING,
        val childViewState: ChildViewState = ChildViewState()
    )

    /**
     * A null listId asks the view to create a list called listName (createNamedList). A non-null
     * listId asks it to rename that list (saveListName).
     */
    data class ListEvent(
        val listName: String = "",
        val listId: String? = null
    )

    /**
     * Each flag tells whether a child view is open. All flags default to false, so a fresh
     * ChildViewState() closes every child view, which is how DISMISS_ALL_VIEW works.
     */
    data class ChildViewState(
        val popUp: Boolean = VIEW_DEACTIVE,
        val sortView: Boolean = VIEW_DEACTIVE,
        val editListNameView: Boolean = VIEW_DEACTIVE
    )

    /**
     * startSync only starts a sync from NOT_LOADING. While LOADING, item results are dropped. The
     * sync callbacks move the status to COMPLETED or FAILED, and the next item load sets it back
     * to NOT_LOADING.
     */
    enum class ListSyncStatus {
        NOT_LOADING,
        LOADING,
        FAILED,
        COMPLETED
    }

    /**
     * Assigned only by setUpShoppingItemEditor. refresh and setActiveList call updateActiveList on
     * it, and they throw UninitializedPropertyAccessException if it was never set.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal lateinit var shoppingListItemEditor2: ShoppingListItemEditor2

    /**
     * Built once, on first access, from the enum values in declaration order.
     */
    val sortItemList: List<ShoppingListSort> by lazy {
        ShoppingListSort.values().toList()
    }

    /**
     * Remembers the last createNewListAction call, so that handleListCreated, isListAddedFromCart
     * and the create-list analytics know whether the new list came from the cart.
     */
    private var isFromCart = false

    // gets set in refreshAllShoppingLists()
    lateinit var allShoppingLists: List<ShoppingList>

    /**
     * Count of fulfillable cart items, read once in initViewMode and not updated again by this
     * class.
     */
    var cartItemNumber = 0

    /**
     * Written only by the `state` setter.
     */
    private val viewStateMutable = MutableLiveData<ViewStateModel>()
    private val listEventMutable = MutableLiveData<Event<ListEvent>>()
    private val addItemEventMutable = MutableLiveData<Event<FreeformShoppingListItem>>()
    /**
     * Carries Event(true) at most once per user session; see checkShouldShowListCompleteDialog.
     */
    private val completeDialogEventMutable = MutableLiveData<Event<Boolean>>()
    /**
     * Carries the item that onDeleteItem has just removed from activeListItems.
     */
    private val deletePendingItemsEventMutable = MutableLiveData<Event<ShoppingListItem>>()
    /**
     * Null until the init coroutine sets it. getActiveListItems falls back to the stored in-store
     * sort while it is null.
     */
    private val selectedSortItemMutable = MutableLiveData<ShoppingListSort>()
    /**
     * Null until syncViewModel sets it. onCompleteListHeaderClicked does nothing while it is null.
     */
    private val shouldShowCompleteListMutable = MutableLiveData<Boolean>()
    private val _navigateToSearchLiveData = MutableLiveData<ShoppingList>()
    private val _bannerEspotsLiveList = MutableLiveData<Espot>()

    val bannerEspotsLiveList: LiveData<Espot> = _bannerEspotsLiveList

    /**
     * Every assignment posts with postValue, so observers receive it later on the main thread. If
     * several assignments happen before delivery, observers see only the last one.
     */
    @VisibleForTesting
    internal var state: ViewStateModel = ViewStateModel()
        set(state) {
            field = state
            viewStateMutable.postValue(state)
        }

    internal val viewStateLiveData: LiveData<ViewStateModel>
        get() = viewStateMutable
    val listEventLiveData: LiveData<Event<ListEvent>>
        get() = listEventMutable
    val navigateToSearchLiveData: LiveData<ShoppingList>
        get() = _navigateToSearchLiveData

    val addItemEventLiveData: LiveData<Event<FreeformShoppingListItem>>
        get() = addItemEventMutable
    val completeDialogEventLiveData: LiveData<Event<Boolean>>
        get() = completeDialogEventMutable
    val deletePendingItemsEventLiveData: LiveData<Event<ShoppingListItem>>
        get() = deletePendingItemsEventMutable
    val selectedSortItem: LiveData<ShoppingListSort>
        get() = selectedSortItemMutable
    val shouldShowCompleteListLiveData: LiveData<Boolean>
        get() = shouldShowCompleteListMutable

    /**
     * Runs once per instance, at construction.
     */
    init {
        initViewMode()
    }

    private fun initViewMode() {
        // These steps run in order: the sort, then the cart count, then the lists and the active
        // list's items, then the banner. The sync listener is connected right away, outside the coroutine.
        viewModelScope.launch {
            val sort = ShoppingListSort.getSelectedSortInStore(taltelinContext)
            selectedSortItemMutable.value = sort
            cartItemNumber = cartHelper.getCartCount(BasketType.FULFILLABLE, null)
            // This must come before refreshItems, because getActiveListItems reads
            // state.activeList, and refreshAllShoppingLists sets that through refreshActiveList.
            refreshAllShoppingLists()
            refreshItems(false, false)
            fetchListEspot()
        }
        syncManager.connect(this)
    }

    /**
     * Only the first espot returned is posted. An empty result posts nothing, so the banner
     * LiveData keeps whatever value it had, or none.
     */
    private suspend fun fetchListEspot() {
        val espotList = espotService.getEspots("TOP", "start_my_cart", "INSTORE_LIST", "BANNER")
        espotList.firstOrNull()?.let {
            _bannerEspotsLiveList.postValue(it)
        }
    }

    /**
     * onFinish reloads the active list's items in a coroutine. refreshData is left empty, so the
     * editor's data-refresh callback has no effect here.
     */
    fun setUpShoppingItemEditor() {
        shoppingListItemEditor2 = ShoppingListItemEditor2(
            taltelinContext,
            object : ShoppingListItemEditor2.ShoppingListItemEditorCallback2 {
                override fun onFinish() {
                    viewModelScope.launch {
                        refreshItems(false, false)
                    }
                }

                override fun refreshData() {
                }
            },
            executor,
            repo
        )
    }

    /**
     * Publishes the repository's active list and starts a sync, which is skipped if one is already
     * LOADING. It also restores the completed-section visibility from stored preferences. It uses
     * setValue, so it must run on the main thread.
     */
    fun syncViewModel() {
        val activeList = repo.activeList
        state = state.copy(activeList = activeList)
        startSync(activeList)
        shouldShowCompleteListMutable.value =
            ShoppingListHelper.getCompletedListItem(taltelinContext)
    }

    /**
     * Orders lists by activeList descending, so with a Boolean flag the active list comes first,
     * then the rest by name ascending. For example, C (active), A, B gives C, A, B.
     */
    fun refreshAllShoppingLists() {
        allShoppingLists = repo.allShoppingLists.sortedWith(
            compareByDescending<ShoppingList> { it.activeList }
                .thenBy { it.name }
        )
        refreshActiveList()
    }

    /**
     * isFromCart is stored before the coroutine starts, so handleListCreated sees it. Not from
     * cart: ask the view to create a list with the lowest free untitled number. From cart onto the
     * current list: copy the cart items straight into the active list, with no list event. From
     * cart onto a new list: use a date-based name.
     */
    fun createNewListAction(isFromCart: Boolean, useCurrentActiveList: Boolean) {
        this.isFromCart = isFromCart
        viewModelScope.launch {
            when {
                !isFromCart -> {
                    createNamedList(findNextUntitledListName())
                }
                isFromCart && useCurrentActiveList -> {
                    loadCartToActiveList()
                }
                isFromCart && !useCurrentActiveList -> {
                    createNewList()
                }
            }
        }
    }

    /**
     * The item reload is callback-based and reads state.activeList as it stands on entry.
     */
    fun refresh(sendAddFromCartAnalytics: Boolean, refreshCartProduct: Boolean) {
        refreshItems(sendAddFromCartAnalytics, refreshCartProduct)
        // ActiveList must be fetched before we invoke shoppingListItemEditor2.updateActiveList()
        refreshActiveList()
        shoppingListItemEditor2.updateActiveList()
    }

    fun refreshItems(sendAddFromCartAnalytics: Boolean, refreshCartProduct: Boolean) {
        getActiveListItems(sendAddFromCartAnalytics, refreshCartProduct)
    }

    private fun refreshActiveList() {
        state = state.copy(activeList = repo.activeList)
    }

    /**
     * Names the list after today's date. If a list with that name already exists, it becomes
     * active instead of a duplicate being created, so a second from-cart list on the same day
     * reuses the first.
     */
    private fun createNewList() {
        val listName = createListName()
        val originalList = allShoppingLists.firstOrNull { it.name == listName }
        if (originalList == null) {
            createNamedList(listName)
        } else {
            setActiveList(originalList)
        }
    }

    /**
     * Does nothing when the list has no id or is already active. Otherwise it persists the choice,
     * starts a sync, reloads all lists (which republishes state.activeList) and updates the
     * editor.
     */
    fun setActiveList(list: ShoppingList) {
        val listId = list.shoppingListId
        listId?.let {
            if (it != state.activeList.shoppingListId) {
                repo.setActiveList(it)
                startSync(list)
                refreshAllShoppingLists()
                shoppingListItemEditor2.updateActiveList()
            }
        }
    }

    /**
     * Copies the fulfillable cart items through cartToListTaskExecutor. This method does not
     * reload the list items afterwards.
     */
    private suspend fun loadCartToActiveList() {
        val cartItems = cartHelper.getCartItemsWithoutData(BasketType.FULFILLABLE, null)
        cartToListTaskExecutor.copyCartItemsToInstoreList(cartItems)
    }

    /**
     * A null listId marks this as a create request rather than a rename.
     */
    private fun createNamedList(listName: String) {
        listEventMutable.value = Event(
            ListEvent(
                listName = listName,
                listId = null
            )
        )
    }

    /**
     * Emits a rename event only when the name actually changed. The edit-name view is closed in
     * both cases.
     */
    fun saveListName(newName: String) {
        if (state.activeList.name != newName) {
            listEventMutable.value = Event(
                ListEvent(
                    listName = newName,
                    listId = state.activeList.shoppingListId
                )
            )
        }
        onViewEvent(EDIT_NAME_VIEW, VIEW_DEACTIVE)
    }

    /**
     * Mutates the current activeList object in place, then reassigns state so the setter posts the
     * change.
     */
    fun updatedListName(newName: String) {
        state.activeList.name = newName
        state = state.copy(activeList = state.activeList)
    }

    /**
     * Uses the sort the user picked in this session if there is one, otherwise the persisted
     * in-store sort.
     */
    private fun getActiveListItems(sendAddFromCartAnalytics: Boolean, refreshCartProduct: Boolean) {
        val sort = selectedSortItemMutable.value
            ?: ShoppingListSort.getSelectedSortInStore(taltelinContext)

        getItemsForList(
            state.activeList, sort, sendAddFromCartAnalytics, refreshCartProduct
        )
    }

    /**
     * Persists the sort first, so a later fallback read in getActiveListItems agrees with it. Then
     * it publishes the sort, reloads items in the new order and reports the choice to analytics.
     */
    fun setSelectedSortItem(selSortItem: ShoppingListSort) {
        ShoppingListSort.setSelectedSortInStore(taltelinContext, selSortItem)
        selectedSortItemMutable.value = selSortItem
        getActiveListItems(false, false)
        analyticsManager.sendScenarioAnalytics(
            SortItemsScenario(
                AnalyticsObject.SortItemsEventType.List,
                AnalyticsPageName.CartAndList.ListSort,
                selSortItem.analyticsSortMethod
            )
        )
    }

    /**
     * Only stores the position in InStorePreferences; no other code in this class reads it.
     */
    fun setShoppingListPositionInPopUp(position: Int) {
        inStorePreferences.shoppingListPositionInPopup = position
    }

    /**
     * Despite its name, this returns nothing. It copies the cart into the active list only when
     * the last createNewListAction call was from the cart.
     */
    fun isListAddedFromCart() {
        if (isFromCart) {
            viewModelScope.launch {
                loadCartToActiveList()
            }
        }
    }

    /**
     *  Builds the name for a new untitled list, using the lowest number
     *  that no existing untitled list already uses.
     */
    private fun findNextUntitledListName(): String {
        val numLists = allShoppingLists.size
        // Formats the untitled-name resource with the list count, keeps the text up to the last
        // space, and appends a space. This gives the prefix without the number.
        val genericListNamePrefix =
            taltelinContext.applicationContext.getString(
                R.string.in_store_untitled_list_name,
                numLists
            ).substringBeforeLast(STRING_SPACE) + STRING_SPACE
        // One slot per existing list, with -1 meaning free. Slot i becomes used when some list is
        // named prefix followed by i + 1.
        val inUseNumbers = arrayOfNulls<Int>(numLists)
        for (i in inUseNumbers.indices) {
            inUseNumbers[i] = -1
        }
        for (list in allShoppingLists) {
            try {
                // A name without the prefix or with a non-numeric suffix throws
                // NumberFormatException. A suffix of 0 or greater than the list count throws
                // ArrayIndexOutOfBoundsException. Both are caught, so such lists block no number.
                val listNameSuffix = list.name.removePrefix(genericListNamePrefix).toInt()
                inUseNumbers[listNameSuffix - 1] = listNameSuffix - 1
            } catch (e: Exception) {
                // This list's name doesn't have the proper prefix
                continue
            }
        }

        // The first free slot gives the lowest unused number. For three lists named prefix+1,
        // prefix+3 and an unrelated name, the slots are [0, -1, 2], so this returns prefix+2. With
        // no lists the array is empty and the code below returns prefix+1.
        inUseNumbers.forEachIndexed { i, number ->
            // Once a number isn't in the inUseNumbers array, that means it's available to be used
            if (number == -1) {
                return "$genericListNamePrefix${i + 1}"
            }
        }
        // If the code reaches this point, all numbers up to the list count are used
        return "$genericListNamePrefix${numLists + 1}"
    }

    /**
     * Fills the resource with the day-of-week enum name, lowercased with its first letter
     * capitalized (MONDAY becomes Monday), plus the numeric month and day.
     */
    private fun createListName(): String {
        val time = LocalDateTime.now()
        return taltelinContext.applicationContext
            .getString(
                R.string.in_store_create_from_cart_list_name,
                time.dayOfWeek.toString().toLowerCase().capitalize(),
                time.monthValue,
                time.dayOfMonth
            )
    }

    /**
     * Runs after the view reports a new list. It copies the cart if the list came from it, reloads
     * the lists so the new active list is published, reloads items (with add-from-cart analytics
     * when isFromCart is set) and sends the create-list analytics. It needs the editor to be set
     * up, because refresh uses it.
     */
    fun handleListCreated() {
        isListAddedFromCart()
        refreshAllShoppingLists()
        refresh(isFromCart, false)
        sentCreateNewListAnalyticsEvent()
    }

    /**
     * For ADD_ITEM_VIEW the event flag is ignored and search navigation is triggered.
     * DISMISS_ALL_VIEW closes every child view. Unknown view ids are ignored.
     */
    fun onViewEvent(view: Int, event: Boolean) {
        when (view) {
            POP_UP_MENU_VIEW -> {
                state = state.copy(
                    childViewState = state.childViewState.copy(
                        popUp = event
                    )
                )
            }
            EDIT_NAME_VIEW -> {
                state = state.copy(
                    childViewState = state.childViewState.copy(
                        editListNameView = event
                    )
                )
            }
            ADD_ITEM_VIEW -> navigateToSearch()

            SORT_VIEW -> {
                state = state.copy(
                    childViewState = state.childViewState.copy(
                        sortView = event
                    )
                )
            }
            DISMISS_ALL_VIEW -> {
                state = state
                    .copy(
                        childViewState = ChildViewState()
                    )
            }
        }
    }

    /**
     * The position is read before toggling, so analytics gets the item's index in the list as
     * currently shown. The toggle mutates the item itself, the database write runs on IO, and the
     * items are then reloaded. The completion check runs only when the item became checked. The
     * Job is returned so callers can wait for it.
     */
    fun onItemCheckUnCheck(item: ShoppingListItem): Job {
        return viewModelScope.launch {
            val itemPosition = getItemPosition(item)
            item.toggleCheckedStatus()
            logCheckUncheckAnalytics(item, itemPosition)
            updateItemStatusSuspend(item)
            getActiveListItems(false, false)
            if (item.isChecked) {
                checkShouldShowListCompleteDialog()
            }
        }
    }

    /**
     * Shows the completion dialog at most once per user session, and only when the list is
     * non-empty and every item in state.activeListItems is checked. The session id is recorded
     * before the event is emitted.
     */
    private fun checkShouldShowListCompleteDialog() {
        // Only applies when Taltelin Pay is enabled.
        val taltelinPayIsEnabled = ConfigurationClient.isBootstrapFeatureEnabled(
            taltelinContext,
            BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY
        )

        if (taltelinPayIsEnabled) {
            val completionShownSessionId = inStorePreferences.listCompletionShownSessionId
            val currentSessionId = userScopeIds.userSessionGuid
            // If the dialog hasn't been shown this session
            if (completionShownSessionId != currentSessionId) {
                // lastOrNull finds any unchecked item. A null result means there are none, which
                // also happens for an empty list, hence the emptiness check below.
                val itemNotChecked = state.activeListItems.lastOrNull { !it.isChecked }
                // If all items are checked, record that dialog has been shown and prompt the user.
                if (itemNotChecked == null && state.activeListItems.isNullOrEmpty().not()) {
                    inStorePreferences.listCompletionShownSessionId = currentSessionId
                    completeDialogEventMutable.value = Event(true)
                }
            }
        }
    }

    /**
     * The item is not stored here. It is only handed to the view through addItemEventLiveData,
     * with the ADD sync action.
     */
    fun addNewItem(name: String): Job {
        return viewModelScope.launch {
            val item = FreeformShoppingListItem(
                "", 0, 0L, name, false, 1,
                ShoppingListItemSyncAction.ADD, null
            )
            addItemEventMutable.value = Event(item)
        }
    }

    /**
     * A null item is ignored. The item is removed from the current list in place, and state is
     * reassigned so observers get the change. The completion check reruns because deleting the
     * last unchecked item can leave every remaining item checked.
     */
    fun onDeleteItem(item: ShoppingListItem?) {
        item?.apply {
            state.activeListItems.remove(item)
            state = state.copy(activeListItems = state.activeListItems)
            deletePendingItemsEventMutable.value = Event(item)
            checkShouldShowListCompleteDialog()
        }
    }

    /**
     * Returns -1 for a null item or one not in the current list.
     */
    fun getItemPosition(item: ShoppingListItem?): Int {
        return item?.run {
            state.activeListItems.indexOf(item)
        } ?: -1
    }

    private suspend fun updateItemStatusSuspend(item: ShoppingListItem) {
        withContext(Dispatchers.IO) {
            repo.updateItem(item)
        }
    }

    /**
     * Inverts the current flag, persists it and posts it. Nothing happens while the flag is still
     * unset.
     */
    fun onCompleteListHeaderClicked() {
        shouldShowCompleteListMutable.value?.let { showHideCompleteList ->
            ShoppingListHelper.setCompletedListItem(taltelinContext, !showHideCompleteList)
            shouldShowCompleteListMutable.postValue(!showHideCompleteList)
        }
    }

    /**
     * Runs on IO. isFromCart is read when the coroutine runs, so a later createNewListAction could
     * change which analytics object is sent.
     */
    private fun sentCreateNewListAnalyticsEvent() = viewModelScope.launch(Dispatchers.IO) {
        analyticsManager.sendScenarioAnalytics(
            AddNewListScenario(
                AddNewListComponentName.ListDetails,
                AnalyticsPageName.CartAndList.List,
                if (isFromCart) {
                    AnalyticsObject.QuickList.CreateListFromCart
                } else {
                    AnalyticsObject.QuickList.CreateNewList
                }
            )
        )
    }

    /**
     * Uses the AnalyticsManager from taltelinContext's component rather than the injected
     * analyticsManager, and sends the position as a string.
     */
    private suspend fun logCheckUncheckAnalytics(item: ShoppingListItem, itemPosition: Int) {
        withContext(Dispatchers.IO) {
            taltelinContext.getComponent(AnalyticsManager::class.java).let {
                it.sendScenarioAnalytics(
                    CheckItemsScenario(
                        AnalyticsPageName.CartAndList.List,
                        itemPosition.toString(),
                        listOf(item.checkItemAnalytics())
                    )
                )
            }
        }
    }

    /**
     * Leaves LOADING before reloading, so that the item callback in getItemsForList is no longer
     * dropped.
     */
    override fun onSyncCompleted() {
        state = state.copy(listSyncStatus = ListSyncStatus.COMPLETED)
        getActiveListItems(false, false)
    }

    /**
     * Handled the same way as success, so the view still gets the locally stored items after a
     * failed sync.
     */
    override fun onSyncFailed(t: Exception?) {
        state = state.copy(listSyncStatus = ListSyncStatus.FAILED)
        getActiveListItems(false, false)
    }

    /**
     * Results arrive through the repository callback. They are dropped while a sync is LOADING,
     * and otherwise replace the items and reset the status to NOT_LOADING. A failure only resets
     * the status and keeps the previous items.
     */
    @VisibleForTesting
    internal fun getItemsForList(
        activeList: ShoppingList,
        sortOrder: ShoppingListSort,
        sendAddFromCartAnalytics: Boolean,
        refreshCartProduct: Boolean
    ) {
        repo.getItemsForList(
            activeList,
            object : ShoppingListRepository.ItemsForListCallback {
                override fun onListItemsRetrieved(items: MutableList<ShoppingListItem>) {
                    if (state.listSyncStatus != ListSyncStatus.LOADING) {
                        state = state.copy(
                            activeListItems = items,
                            listSyncStatus = ListSyncStatus.NOT_LOADING
                        )
                    }
                }

                override fun onListItemsFailure(e: Exception) {
                    state = state.copy(listSyncStatus = ListSyncStatus.NOT_LOADING)
                }
            },
            sortOrder
        )
    }

    /**
     * The NOT_LOADING guard stops overlapping syncs. Once COMPLETED or FAILED, a new sync can
     * start only after an item load has reset the status.
     */
    private fun startSync(currentList: ShoppingList) {
        if (state.listSyncStatus == ListSyncStatus.NOT_LOADING) {
            state = state.copy(listSyncStatus = ListSyncStatus.LOADING)
            syncManager.syncList(currentList)
        }
    }

    /**
     * Detaches this listener, so that sync callbacks stop reaching a cleared ViewModel.
     */
    override fun onCleared() {
        syncManager.disconnect()
        super.onCleared()
    }

    /**
     * Click analytics use EspotComponent, whereas the load and end analytics below use
     * MakeAGoodImpressionComponent. All three report the list page.
     */
    fun sendEspotClickAnalytics(espot: Espot, zeroBasedPosition: Int? = null) {
        espotAnalyticsWrapper.sendEspotClickAnalytics(
            espot,
            AnalyticsPageName.CartAndList.List,
            EspotComponent.Espot,
            zeroBasedPosition
        )
    }

    fun sendEspotLoadAnalytics(espot: Espot, zeroBasedPosition: Int? = null) {
        espotAnalyticsWrapper.sendEspotLoadAnalytics(
            espot,
            AnalyticsPageName.CartAndList.List,
            MakeAGoodImpressionComponent.Espot,
            zeroBasedPosition
        )
    }

    /**
     * duration is passed through unchanged to the wrapper.
     */
    fun sendEspotEndAnalytics(espot: Espot, duration: Int, zeroBasedPosition: Int? = null) {
        espotAnalyticsWrapper.sendEspotEndAnalytics(
            espot,
            AnalyticsPageName.CartAndList.List,
            MakeAGoodImpressionComponent.Espot,
            duration,
            zeroBasedPosition
        )
    }

    /**
     * Only sends analytics. No navigation event is emitted here.
     */
    fun fireNavigateToScanAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.CartAndList.List,
                ComponentName.InStore,
                UsageContext.ScanItem,
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Sends search-navigation analytics, then posts the current active list so the view can open
     * search for it.
     */
    fun navigateToSearch() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.CartAndList.List,
                ComponentName.InStore,
                UsageContext.Search,
                StartNavigateExitApp.IsNotLeavingApp
            )
        )

        _navigateToSearchLiveData.postValue(state.activeList)
    }

    /**
     * The view ids are the values onViewEvent switches on. STRING_SPACE separates the
     * untitled-name prefix from its number.
     */
    companion object {
        const val VIEW_DEACTIVE = false
        const val POP_UP_MENU_VIEW = 0
        const val EDIT_NAME_VIEW = 1
        const val ADD_ITEM_VIEW = 2
        const val SORT_VIEW = 3
        const val DISMISS_ALL_VIEW = 4
        const val STRING_SPACE = " "
    }
}
