package com.taltelin.mobile.shopping_list.view_models

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.shopping_list.view_models.interactors.ShoppingListAnalyticsInteractor
import com.taltelin.mobile.shoppinglist.action.CartAction
import com.taltelin.mobile.shoppinglist.action.EspotAction
import com.taltelin.mobile.shoppinglist.action.RegularsAction
import com.taltelin.mobile.shoppinglist.action.SearchAction
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.shoppinglist.print.DefaultPrintItem
import com.taltelin.mobile.shoppinglist.service.InFlightChanges
import com.taltelin.mobile.shoppinglist.service.ShoppingListNameIdData
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncInteractor
import com.taltelin.mobile.shoppinglist.service.ShoppingListWebServiceInteractor
import com.taltelin.mobile.shoppinglist.service.ShoppingListWebServiceResult
import com.taltelin.mobile.shoppinglist.share.ShoppingListShare
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemsCacheInteractor
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.shoppinglist.util.ShoppingListUtil
import com.taltelin.mobile.shoppinglist.view.ShoppingListView
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.util.Lce
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.LiveDataBuilder
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for shopping list feature.
 *
 * @param modalityManager Instance of modality manager
 * @param shoppingListRepository Instance of shopping list repository
 * @param shoppingListSyncInteractor Instance of sync interactor for shopping list
 * @param shoppingListItemsCacheInteractor Instance of shopping list interactor
 * @param shoppingListWebServiceInteractor Instance of shopping list web service interactor
 * @param cartAction Cart action to process operations for cart.
 * @param regularsAction Regulars action to process operations for regulars.
 * @param taltelinContext Shared preference manager instance.
 * @param configurationComponent Instance of configuration component.
 * @param shoppingListAnalyticsInteractor Instance of shopping list analytics interactor.
 * @param espotAction EspotAction instance to access espot actions.
 * @param searchAction SearchAction instance to perform search actions.
 */
class ShoppingListViewModel @Inject constructor(
    private val modalityManager: UserModalityManager,
    private val shoppingListRepository: ShoppingListRepository,
    private val shoppingListSyncInteractor: ShoppingListSyncInteractor,
    private val shoppingListItemsCacheInteractor: ShoppingListItemsCacheInteractor,
    private val shoppingListWebServiceInteractor: ShoppingListWebServiceInteractor,
    private val cartAction: CartAction,
    private val regularsAction: RegularsAction,
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinBanner: TaltelinBanner,
    private val shoppingListAnalyticsInteractor: ShoppingListAnalyticsInteractor,
    val espotAction: EspotAction,
    private val searchAction: SearchAction
) : ViewModel() {
    private var cartCount = 0
    lateinit var productInfoRequest: ProductInfoRequest

    /**
     * Data structure to hold values needed for displaying shopping list default dialog create/rename.
     */
    data class DialogData(
        @StringRes val dialogTitle: Int,
        @StringRes val actionButtonText: Int,
        val currentShoppingListName: String = ""
    )

    /**
     * Data structure to hold values needed for displaying shopping list action button state.
     */
    data class ButtonState(
        @AttrRes val buttonTextColor: Int,
        val isEnabled: Boolean
    )

    /**
     * Live data of the active modality.
     */
    val modalityLiveData = modalityManager.activeModalityLiveData

    /** Live data for [regularsCount] */
    val regularsCountLiveData = regularsAction.getRegularsCountLiveData()

    /**
     * Live data for [shoppingListNames].
     */
    private val mutableShoppingListNames = MutableLiveData<List<ShoppingListNameData>>()
    val shoppingListNames: LiveData<List<ShoppingListNameData>> = mutableShoppingListNames

    private val mutableMenuAction = MutableLiveData<Event<ShoppingListAction>>()
    val menuAction: LiveData<Event<ShoppingListAction>> =
        mutableMenuAction

    private val actionLiveData = SingleLiveEvent<Int>()

    /**
     * A message data for displaying string message usually from ShoppingListWebService result Error
     */
    private val mutableMessageData = MutableLiveData<String>()
    val messageData: LiveData<String> = mutableMessageData

    /*
    List rename validity data
     */
    private val mutableNameValidity = MutableLiveData<Boolean>()

    /*
    Button state, enabled based on validity of the entered name.
     */
    val buttonState: LiveData<ButtonState> = Transformations.switchMap(mutableNameValidity) {
        // A valid name enables the button with the secondary text color; an invalid one disables
        // it with the subdued color.
        LiveDataBuilder.create(
            ButtonState(
                if (it) R.attr.common_secondary_text_color else R.attr.inkSubdued,
                it
            )
        )
    }

    /*
    Boolean live data to track completed header state.
    */
    private val mutableIsCompletedShownLiveData = MutableLiveData<Boolean>()
    val isCompletedShownLiveData: LiveData<Boolean> = mutableIsCompletedShownLiveData

    /**
     * Pair of freeformItemName, Lce information to execute find similar items call
     */
    private var nameAndSimilarItemsLcePair: Pair<String, Lce<List<CartProduct>>?> = Pair("", null)

    /* Dialog texts for creating a new list (action 101) or renaming the active one.
     */
    val actionText: LiveData<DialogData> = Transformations.switchMap(actionLiveData) {
        // 101 builds the create dialog with an empty name; any other value builds the rename
        // dialog prefilled with the active list name.
        LiveDataBuilder.create(
            if (it == 101)
                DialogData(
                    R.string.add_new_list,
                    R.string.common_create
                )
            else
                DialogData(
                    R.string.edit_list_name,
                    R.string.common_rename,
                    getActiveListName()
                )
        )
    }

    /**
     * Live data to contain all items in list. Updated any the list changes.
     */
    private val mutableShoppingListItems = MutableLiveData<List<ShoppingListItem>>()
    /**
     * Last loaded items of the active list. The view builders and actions read this copy, and
     * loadListViews replaces it.
     */
    private var shoppingListItems: List<ShoppingListItem> = listOf()

    /**
     * Live data to configure menu options. Updated on [mutableShoppingListItems] change.
     */
    val menuOptionConfig: LiveData<MenuOptionVisibilityConfig> =
        Transformations.map(mutableShoppingListItems) { items ->
            val isAllChecked = items.isNotEmpty() && items.all { it.isChecked }
            val isAnyChecked = items.any { it.isChecked }
            // Reads every list from the repository on each emission; the sort option is hidden
            // when only one list exists.
            val isSingleShoppingListAvailable = shoppingListRepository.getAllShoppingLists().size == 1

            MenuOptionVisibilityConfig(
                optionDeleteList = items.isNotEmpty(),
                optionUnCheckAll = items.isNotEmpty() && !isAllChecked,
                optionRemoveChecked = isAnyChecked,
                optionShareList = items.isNotEmpty(),
                optionPrintList = items.isNotEmpty(),
                optionListItemSortOption = !isSingleShoppingListAvailable
            )
        }

    /**
     * Live data to contain items on the shopping list.
     */
    private val _shoppingListViews = MutableLiveData<List<ShoppingListView>>()
    val shoppingListViews: LiveData<List<ShoppingListView>> = _shoppingListViews

    /**
     * Running total of the items in the active list.
     */
    val runningTotal: LiveData<RunningTotal> = Transformations.map(mutableShoppingListItems) { items ->
        computeRunningTotal(items)
    }

    val toaLiveData = SingleLiveEvent<Unit>()

    /**
     * Number of regulars items, shown in the empty list view.
     */
    var regularsCount = 0
        private set

    /**
     * Setting null does nothing. Each non-null value is posted in a new Event, so observers get it
     * after a main-thread dispatch.
     */
    private var action: ShoppingListAction?
        get() = menuAction.value?.get()
        set(value) {
            value?.let { mutableMenuAction.postValue(Event(it)) }
        }

    private val showAddToCartLayoutMutableLD: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Where the user navigated from, sent with the view list analytics.
     */
    private var navigatingFrom: NavigatingFrom = NavigatingFrom.FromMenu

    /**
     * The live data which shows/hides add to cart addToCartLayout.
     */
    val showAddToCartLayout: MutableLiveData<Boolean> = showAddToCartLayoutMutableLD

    // Whether the list is shown for the first time, so the view list analytics are sent only once.
    private var isFirstTimeListView = true

    companion object {
        const val ELLIPSIS = "..."
        /**
         * Names longer than 15 characters are cut and ellipsized: a 20-character name shows its
         * first 15 characters plus "...", 18 in all. A name of exactly 15 is kept whole.
         */
        const val MAX_LIST_NAME_LENGTH = 15
    }

    fun setNavigatingFrom(navigatedFrom: NavigatingFrom) {
        navigatingFrom = navigatedFrom
    }

    /**
     * The Completed section starts expanded.
     */
    init {
        loadShoppingListNames()
        mutableIsCompletedShownLiveData.value = true
    }

    /**
     * Builds the rows in display order. First comes a Completed banner when every item is checked,
     * otherwise the ToaView row. Next comes one header per category or aisle, followed by its
     * items. The Completed and Not Available sections go last. An empty list yields only the Empty
     * row.
     */
    private fun createShoppingListViews() {
        val shoppingListViewList = mutableListOf<ShoppingListView>()

        if (shoppingListItems.isNotEmpty()) {
            // If all items are checked, we just want to show the completed list because the "To Buy" list would be empty
            val isAllItemsChecked = shoppingListItems.all { it.isChecked }
            val isCompletedShown = mutableIsCompletedShownLiveData.value ?: false
            if (isAllItemsChecked) shoppingListViewList.add(ShoppingListView.Completed)

            val completedString = "Completed"
            val notAvailableString = "Not Available"
            val isCategorySort = isCategorySort

            // Completed elements go to the bottom list
            val completedList = mutableListOf<ShoppingListView>()
            if (!isAllItemsChecked) shoppingListViewList.add(ShoppingListView.ToaView)
            // Group the items, either by the category name or the aisle location.
            // Checked items go into the "Completed", and shipping only items go into the "Not Available"
            // sections
            val groupedItems = shoppingListItems.groupBy {
                when {
                    // Checked wins over ship-only, so a checked ship-only product lands in
                    // Completed, not Not Available.
                    it.isChecked -> completedString

                    // An item of type PRODUCT is cast to ProductShoppingListItem; any other class
                    // carrying that type would throw here.
                    it.itemType == ShoppingListItemType.PRODUCT &&
                        (it as ProductShoppingListItem).product.isShipOnly -> notAvailableString

                    else ->
                        if (isCategorySort) it.categoryName
                        else it.aisleDescription
                }
            }.toList()

            // groupBy keeps the order in which each key first appears, so headers follow the sort
            // order of the fetched items. Completed and Not Available keep that same relative
            // order inside the bottom section.
            groupedItems.forEach { (title, items) ->
                val isCompletedHeader = title == completedString
                val isFirstHeader = isCompletedHeader || title == notAvailableString

                // All headers should automatically go into the last list.
                if (isFirstHeader) {
                    completedList.add(
                        ShoppingListView.Header(
                            "",
                            isCompletedHeader,
                            title == notAvailableString
                        )
                    )
                } else {
                    shoppingListViewList.add(ShoppingListView.Header(title))
                }

                items.forEach { shoppingListItem ->
                    // If the item is checked, then we only add it if the user clicked on the All Completed
                    // header to show the items, otherwise we just skip over it
                    if (isFirstHeader) {
                        // Not Available items are always listed. Checked items are listed only
                        // while the Completed section is expanded, though the Completed header is
                        // always added.
                        if ((isCompletedHeader && isCompletedShown) || !isCompletedHeader)
                            completedList.add(getItemView(shoppingListItem, isCategorySort))
                    } else {
                        shoppingListViewList.add(getItemView(shoppingListItem, isCategorySort))
                    }
                }
            }

            if (completedList.isNotEmpty()) shoppingListViewList.addAll(completedList)
        } else shoppingListViewList.add(
            ShoppingListView.Empty(
                cartCount, regularsCount,
                modalityManager.isCartEnabled()
            )
        )

        _shoppingListViews.postValue(shoppingListViewList)
    }

    /**
     * cartCount is set only here and only feeds the Empty view.
     */
    private fun getCartCountInEmptyView() = viewModelScope.launch {
        cartCount = cartAction.getCartItemsCount().toInt()
        createShoppingListViews()
    }

    /**
     * Free form items and weekly ad items treated as free form are shown as free form views,
     * all other items as product views.
     */
    private fun getItemView(
        shoppingListItem: ShoppingListItem,
        isCategorySort: Boolean
    ): ShoppingListView {
        // Weekly ad items treated as free form render like free form items; every other item that
        // is not free form renders as a product.
        return if (shoppingListItem !is FreeformShoppingListItem && !(
                shoppingListItem is WeeklyAdShoppingListItem &&
                    shoppingListItem.treatAsFreeform()
                )
        )
            ShoppingListView.Product(shoppingListItem, isCategorySort, shoppingListItem.isChecked)
        else
            ShoppingListView.FreeForm(shoppingListItem, shoppingListItem.isChecked, nameAndSimilarItemsLcePair)
    }

    /**
     * Checks if the unchecked items can be moved to cart and shows/hides the add to cart layout accordingly.
     */
    private fun updateIsMovableItemPresent() {
        viewModelScope.launch {
            showAddToCartLayoutMutableLD.postValue(
                cartAction.canItemsMoveToCart(getUncheckedItemsInList())
            )
        }
    }

    private fun getUncheckedItemsInList() = shoppingListItems.filter { !it.isChecked }

    /**
     * Moves add-able unchecked items in the list to cart.
     */
    fun onMoveItemsToCart() = viewModelScope.launch {
        val uncheckedItemsInList = getUncheckedItemsInList()
        val (addedItems, addedQuantity) = cartAction.moveAddableItemsToCart(uncheckedItemsInList)

        if (addedItems.isNotEmpty()) {
            // Unchecked items that were not added count as failed: 5 unchecked with 3 added gives
            // 2.
            val failedItemsSize = uncheckedItemsInList.size - addedItems.size
            addedItems.forEach {
                // Moved items are checked off. Only a SYNCED item is switched to UPDATE so the
                // next sync sends the change; items with another sync action keep it.
                it.toggleCheckedStatus()

                if (it.syncAction == ShoppingListItemSyncAction.SYNCED) {
                    it.syncAction = ShoppingListItemSyncAction.UPDATE
                }

                shoppingListRepository.updateItem(it)
            }
            // The result dialog appears only when at least one item was added; the list reloads
            // either way.
            action = ShoppingListAction.ShowMoveToCartResultDialog(
                Pair(addedQuantity, failedItemsSize)
            )
        }

        loadListViews()
    }

    /*
    Replaces a free form item with a similar product selected from the carousel.
     */
    fun replaceItemInList(
        enrichedProduct: EnrichedProduct,
        positionInCarousel: Int,
        itemToBeReplaced: ShoppingListItem,
        itemAction: ItemAction
    ) {
        // If the chosen product's UPC is already on the list, its quantity changes, and it is
        // removed when a decrement hits quantity 1. Otherwise the product is added only on
        // increment. The free form item is deleted in every branch and its carousel is closed.
        var shoppingList = shoppingListRepository.getActiveList()
        val shoppingListItem = shoppingListItems.find {
            it.itemReferenceId == enrichedProduct.upc
        }
        if (shoppingListItem != null) {
            if (shoppingListItem.quantity == 1 && itemAction == ItemAction.LIST_DECREMENT) {
                shoppingListRepository.deleteItem(shoppingListItem, shoppingList)
            } else {
                shoppingListItem.quantity = if (itemAction == ItemAction.LIST_DECREMENT)
                    shoppingListItem.quantity - 1 else shoppingListItem.quantity + 1
                shoppingListRepository.updateItem(shoppingListItem)
            }
        } else if (itemAction == ItemAction.LIST_INCREMENT) {
            val item =
                ShoppingListUtil.buildShoppingListItem(enrichedProduct, shoppingList.rowId, 1, 0)
            shoppingListRepository.addItemToList(shoppingList, item)
            shoppingListAnalyticsInteractor.sendAddSimilarItemToListScenarioAnalytics(
                modalityManager,
                item,
                itemToBeReplaced.name,
                positionInCarousel
            )
        }
        shoppingListRepository.deleteItem(itemToBeReplaced, shoppingList)
        // Keeping the name with a null Lce closes the similar items carousel for that item.
        nameAndSimilarItemsLcePair = Pair(itemToBeReplaced.name, null)
        loadListViews()
    }

    /**
     * This method is used to get list of enabled sorting options.
     * @return enabled sorting options in the form of livedata.
     */
    fun getSortOptions(): LiveData<List<ShoppingListSort>> {
        val sortOptionLiveData: LiveData<List<ShoppingListSort>> =
            LiveDataBuilder.create(ShoppingListSort.getEnabledOptions(taltelinContext))
        return sortOptionLiveData
    }

    /**
     * The active list is synced and shown before all lists are synced and the names reloaded.
     */
    fun syncShoppingLists() = viewModelScope.launch {
        val listToSync = shoppingListRepository.getActiveList()

        syncActiveList(listToSync)
        syncAndUpdateLists()
    }

    /**
     * Clears the items first so the menu options and running total reset before the new list
     * loads. A null id only clears.
     */
    fun onTabSelected(activeListId: String?) =
        viewModelScope.launch {
            shoppingListItems = emptyList()
            mutableShoppingListItems.value = shoppingListItems
            activeListId?.let {
                shoppingListRepository.setActiveList(activeListId)
                val listToSync = shoppingListRepository.getActiveList()
                syncActiveList(listToSync)
                sendViewListAnalytics(NavigatingFrom.FromTabChange)
            }
        }

    fun syncActiveList() = viewModelScope.launch {
        shoppingListRepository.getActiveList().run { syncActiveList(this) }
    }

    /**
     * Syncs all shopping lists.
     */
    internal suspend fun syncAndUpdateLists() {
        shoppingListSyncInteractor.syncAllShoppingLists()
        loadShoppingListNames()
    }

    /**
     * Syncs active shopping list.
     */
    internal suspend fun syncActiveList(shoppingListToSync: ShoppingList) {
        shoppingListSyncInteractor.syncActiveShoppingList(shoppingListToSync)
        loadListViews()
    }

    private fun loadShoppingListNames() {
        val shoppingLists = shoppingListRepository.getAllShoppingLists()
            .sortedWith(compareByDescending<ShoppingList> { it.defaultList })
            .map { ShoppingListNameData(listNameToBeDisplayed(it.name), it.shoppingListId) }
        mutableShoppingListNames.postValue(shoppingLists)
    }

    fun getActiveListName() = shoppingListRepository.getActiveList().name

    fun getActiveListId(): String? = shoppingListRepository.getActiveList().shoppingListId

    /**
     * Returns the shopping list name, shortened with an ellipsis when it is too long.
     * @param shoppingListName It is the name of the shopping list.
     */
    private fun listNameToBeDisplayed(shoppingListName: String) =
        if (shoppingListName.length > MAX_LIST_NAME_LENGTH)
            shoppingListName.take(MAX_LIST_NAME_LENGTH).plus(ELLIPSIS)
        else
            shoppingListName

    /**
     * Computes the running total of shopping list.
     * @param shoppingListItems It is the list of shopping list items.
     */
    fun computeRunningTotal(shoppingListItems: List<ShoppingListItem>): RunningTotal {
        var computedTotalQuantity = 0
        var computedTotalPriceValue = 0.0

        // Falls back to the default modality type when none is active.
        val modality = modalityManager.activeModality?.modalityType ?: ModalityType.getDefaultModalityType()
        shoppingListItems.forEach {
            computedTotalQuantity += it.quantity

            if (it.itemType == ShoppingListItemType.PRODUCT) {
                with(it as ProductShoppingListItem) {
                    val price = (
                        if (it.isPromoPriceAvailable(modality))
                            it.getPromoPriceValue(modality)
                        else
                            it.getRegularPriceValue(modality)
                        ).toDouble()

                    computedTotalPriceValue += it.quantity * price
                }
            }
        }

        return RunningTotal(computedTotalQuantity, computedTotalPriceValue)
    }

    fun onCompleteList() {
        shoppingListRepository.checkAllItems(shoppingListRepository.getActiveList())
        shoppingListAnalyticsInteractor.sendCompleteReuseAnalytics(true)
        loadListViews()
    }

    fun onReuseList() {
        shoppingListRepository.uncheckAllItems(shoppingListRepository.getActiveList())
        shoppingListAnalyticsInteractor.sendCompleteReuseAnalytics(false)
        loadListViews()
    }

    fun onRenameList() {
        action = ShoppingListAction.RenameShoppingList
    }

    /**
     * Checks or unchecks the item of the given view.
     *
     * @param itemPosition Position of the item in the list.
     * @param checked Whether the item gets checked.
     * @param shoppingListView View of the item.
     */
    fun onItemCheckUnCheck(itemPosition: Int, checked: Boolean, shoppingListView: ShoppingListView) {
        // Checking the last unchecked item completes the list
        if (shoppingListItems.filter { !it.isChecked }.size == 1 && checked) {
            // The unchecked count is read before the toggle, so a size of 1 means this item is the
            // last one.
            shoppingListAnalyticsInteractor.sendCompleteReuseAnalytics(false, true)
        }
        if (shoppingListView is ShoppingListView.Product) {
            updateItemCheckedStatus(shoppingListView.shoppingListItem, itemPosition, checked)
        } else if (shoppingListView is ShoppingListView.FreeForm) {
            updateItemCheckedStatus(shoppingListView.shoppingListItem, itemPosition, checked)
        }
    }

    private fun updateItemCheckedStatus(shoppingListItem: ShoppingListItem, itemPosition: Int, checked: Boolean) {
        if (checked) {
            shoppingListAnalyticsInteractor.sendCheckedActionScenarioAnalytics(itemPosition, shoppingListItem)
        }
        // The item is toggled, not set to the checked value; checked only decides whether the
        // check analytics are sent.
        shoppingListItem.toggleCheckedStatus()
        shoppingListRepository.updateItem(shoppingListItem)
        loadListViews()
    }

    /**
     * Sends call to update UI for the shopping list header.
     */
    fun onShoppingListHeaderClick() {
        mutableIsCompletedShownLiveData.postValue(
            mutableIsCompletedShownLiveData.value?.let {
                // A null value stays null, so the toggle relies on init having set it.
                !it
            }
        )

        loadListViews()
    }

    /**
     * Handles the header action: the completed header unchecks all items, the first header checks all items.
     * @param headerView ShoppingListView.Header, the clicked shopping list header.
     */
    fun onShoppingListHeaderActionClick(headerView: ShoppingListView.Header) {
        if (headerView.isCompletedHeader)
            shoppingListRepository.run {
                uncheckAllItems(getActiveList())
                shoppingListAnalyticsInteractor.onUncheckAllItems()
            }
        else if (headerView.isFirstHeader) {
            shoppingListRepository.checkAllItems(shoppingListRepository.getActiveList())
            shoppingListAnalyticsInteractor.sendCompleteReuseAnalytics(true)
        }

        loadListViews()
    }

    /**
     * If share shopping list header is clicked.
     */
    fun onShareList() {
        action = ShoppingListAction.ShareShoppingList(shareList())
    }

    /**
     * If print shopping list header is clicked.
     */
    fun onPrintList() {
        action = ShoppingListAction.PrintShoppingList
        shoppingListAnalyticsInteractor.sendPrintListScenarioAnalytics()
    }

    /**
     * Navigate to sort page.
     */
    fun onSortAllItems(menuItemTitle: String) {
        action = ShoppingListAction.NavigateToSort(
            NavConfig(false, false, false, false)
        )
        shoppingListAnalyticsInteractor.sendSortListScenarioAnalytics(menuItemTitle)
    }

    fun onViewYourRegulars() {
        action = ShoppingListAction.OpenRegularsPage
    }

    fun onUnCheckAllItems() {
        shoppingListRepository.uncheckAllItems(shoppingListRepository.getActiveList())
        shoppingListAnalyticsInteractor.onUncheckAllItems()
        loadListViews()
    }

    fun onRemoveCheckedItems() {
        action = ShoppingListAction.RemoveCheckedItems
    }

    fun onDeleteList() {
        action = ShoppingListAction.DeleteActiveShoppingList
    }

    /**
     * Loads the items of the active list and updates the list views.
     */
    private fun loadListViews() = viewModelScope.launch {
        // Without an active modality the items load as empty and the Empty view is shown.
        val activeModality = modalityManager.activeModality
        shoppingListItems = activeModality?.run {
            shoppingListItemsCacheInteractor.fetchActiveListItems(
                shoppingListRepository.getActiveList(),
                sortOrder,
                activeModality
            )
        } ?: emptyList()
        // View-list analytics go out once, on the first load, with the origin set through
        // setNavigatingFrom.
        if (isFirstTimeListView) {
            sendViewListAnalytics(navigatingFrom)
            isFirstTimeListView = false
        }
        // Posting the items refreshes menuOptionConfig and runningTotal.
        mutableShoppingListItems.postValue(shoppingListItems)
        updateIsMovableItemPresent()

        if (shoppingListItems?.isEmpty() == true) {
            // The cart count is fetched before the empty view is built, so the view can show it.
            getCartCountInEmptyView()
        } else {
            createShoppingListViews()
        }
    }

    val sortOrder: ShoppingListSort
        get() = ShoppingListSort.getSelectedSort(taltelinContext)

    /**
     * Only the two category sorts group by category name; every other sort groups by aisle.
     */
    private val isCategorySort: Boolean
        get() = sortOrder in listOf(
            ShoppingListSort.CATEGORY_ASC,
            ShoppingListSort.CATEGORY_DESC
        )

    fun setAction(action: Int) = actionLiveData.postValue(action)

    fun setNameValidity(isValid: Boolean) {
        // Writes only on change, so buttonState is not re-emitted for repeated equal values.
        // setValue must run on the main thread.
        if (mutableNameValidity.value != isValid) {
            mutableNameValidity.value = isValid
        }
    }

    private fun createNewList(shoppingListName: String) = viewModelScope.launch {
        when (val result = shoppingListWebServiceInteractor.createNewShoppingList(shoppingListName)) {
            is ShoppingListWebServiceResult.Error -> mutableMessageData.postValue(result.errorTitle)
            is ShoppingListWebServiceResult.Success -> {
                val newlyCreatedList = result.data as ShoppingList
                // The new list is stored and made active only when it has a name. Analytics and
                // reloads run either way.
                if (newlyCreatedList.name.isNotEmpty()) {
                    shoppingListRepository.addActiveShoppingList(newlyCreatedList)
                }
                shoppingListAnalyticsInteractor.sendCreateListScenarioAnalytics()
                sendViewListAnalytics(NavigatingFrom.FromTabChange)
                loadShoppingListNames()
                loadListViews()
            }
        }
    }

    private fun renameList(shoppingListName: String) = viewModelScope.launch {
        val isALayerApiEnabled = configurationComponent.isFeatureToggleEnabled(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_A_LAYER_SHOPPING_LIST_API
        )
        // Without a shoppingListId no request is made and the result is null, so only the names
        // are reloaded.
        val shoppingListRenameResult: ShoppingListWebServiceResult? =
            if (!isALayerApiEnabled) {
                shoppingListRepository.getActiveList().shoppingListId?.let {
                    shoppingListWebServiceInteractor.renameShoppingList(
                        it,
                        shoppingListName
                    )
                }
            } else {
                shoppingListRepository.getActiveList().shoppingListId?.let {
                    shoppingListWebServiceInteractor.renameShoppingList(
                        it,
                        shoppingListName,
                        shoppingListRepository.getActiveList().versionKey
                    )
                }
            }
        when (shoppingListRenameResult) {
            is ShoppingListWebServiceResult.Error -> mutableMessageData.postValue(
                shoppingListRenameResult.errorTitle
            )
            is ShoppingListWebServiceResult.Success -> {
                // With the toggle on, the request carries the versionKey and the response is a
                // full ShoppingList, stored and kept active. With it off, the response holds only
                // the id and new name.
                if (isALayerApiEnabled) {
                    val shoppingListUpdatedData = shoppingListRenameResult.data as ShoppingList
                    shoppingListUpdatedData.activeList = true
                    shoppingListRepository.update(shoppingListUpdatedData)
                } else {
                    val shoppingListNameId =
                        shoppingListRenameResult.data as ShoppingListNameIdData
                    shoppingListRepository.updateName(
                        shoppingListNameId.shoppingListID,
                        shoppingListNameId.listName
                    )
                }
            }
            else -> {}
        }
        loadShoppingListNames()
    }

    fun deleteList() = viewModelScope.launch {
        val deleteResult: ShoppingListWebServiceResult? =
            shoppingListRepository.getActiveList().shoppingListId?.let {
                shoppingListWebServiceInteractor.deleteShoppingList(it)
            }
        when (deleteResult) {
            is ShoppingListWebServiceResult.Error -> {
                mutableMessageData.postValue(deleteResult.errorTitle)
            }
            is ShoppingListWebServiceResult.Success -> {
                // The list is removed locally only after the server confirms the delete.
                shoppingListRepository.removeList(shoppingListRepository.getActiveList())
            }
            else -> {}
        }
        loadShoppingListNames()
        loadListViews()
    }

    fun getPrintListData(): List<DefaultPrintItem>? {
        // Null until items have been loaded at least once. Reads the last delivered value.
        return mutableShoppingListItems.value?.let {
            ArrayList(
                it.map { shoppingListItem ->
                    DefaultPrintItem(
                        shoppingListItem.name,
                        shoppingListItem.aisleDescription,
                        shoppingListItem.quantity,
                        shoppingListItem.isChecked
                    )
                }
            )
        }
    }

    fun removeCheckedItemsConfirmed() {
        shoppingListRepository.run {
            val activeList = getActiveList()
            deleteAllCheckedItems(activeList, activeList.itemCount)
        }
        loadListViews()
    }

    fun shareList(): ShoppingListShare =
        ShoppingListShare.fromListItems(
            taltelinContext, shoppingListRepository.fetchAllItemsInActiveList(),
            configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.AISLE_LOCATIONS_FEATURE_ID
            ),
            getActiveListName()
        )

    /**
     * Creates a new list or renames the active one, depending on the dialog action (101 creates).
     *
     * @param listName It is the name of the shopping list.
     */
    fun doneClick(listName: String): Job {
        // 101 is the create action set through setAction; any other value renames the active list.
        // setAction posts its value, so it must have been delivered before this is called.
        return if (actionLiveData.value == 101)
            createNewList(listName)
        else
            renameList(listName)
    }

    /**
     * Updates the number of regulars items and reloads the list.
     *
     * @param regularsItemCount It is the number of items regulars view.
     */
    fun updateRegulars(regularsItemCount: Int) {
        regularsCount = regularsItemCount
        loadListViews()
    }

    /**
     * Refresh Shopping List Screen as per the selected sorting option
     * @param sortOption selected option to use
     */
    fun sortItems(sortOption: ShoppingListSort) {
        ShoppingListSort.setSelectedSort(taltelinContext, sortOption)
        shoppingListAnalyticsInteractor.sendSortSelectedAnalytics(sortOption)
        loadListViews()
        navigateToShoppingList()
    }

    private fun navigateToShoppingList() {
        action = ShoppingListAction.NavigateToList(NavConfig())
    }

    /**
     * To handle the item clicked and take the necessary action.
     *
     * @param shoppingListItem Item selected from list.
     * @param adapterPosition  Adapter position of item.
     */
    fun onItemPressed(
        shoppingListItem: ShoppingListItem?,
        adapterPosition: Int
    ) {
        // A weekly ad item treated as free form shows the expired-item snack bar with its end date
        // instead of details. Products without a UPC and free form items do nothing.
        if (shoppingListItem is WeeklyAdShoppingListItem) {
            action =
                if (shoppingListItem.treatAsFreeform())
                    ShoppingListAction.ShowExpiredItemSnackBar(shoppingListItem.item.endDate)
                else ShoppingListAction.NavigateToWeeklyAdDetails(shoppingListItem.item, adapterPosition)
        } else if (shoppingListItem is ProductShoppingListItem && shoppingListItem.upc != null) {
            action = ShoppingListAction.NavigateToProductDetails(
                shoppingListItem,
                adapterPosition
            )
        }
    }

    /**
     * Delete the selected item from the list.
     *
     * @param shoppingListItem Item selected from list.
     */
    fun deleteItemFromList(shoppingListItem: ShoppingListItem?) {
        shoppingListItem?.run {
            val activeList = shoppingListRepository.getActiveList()

            // The item is deleted locally before the snack bar offers undo; undoDelete writes the
            // same item back.
            shoppingListRepository.deleteItem(shoppingListItem, activeList)
            loadListViews()
            mutableMenuAction.postValue(
                Event(
                    ShoppingListAction.ShowDeleteSnackBar(shoppingListItem)
                )
            )

            addToInFlightQueue(ShoppingListItemSyncAction.DELETE, shoppingListItem)
        }
    }

    /**
     * Mark or unmark the item selected from the list.
     *
     * @param shoppingListItem Item selected from list.
     */
    fun toggleCheckedState(
        shoppingListItem: ShoppingListItem?
    ) {
        shoppingListItem?.run {
            toggleCheckedStatus()
            shoppingListRepository.updateItem(this)
            loadListViews()
            addToInFlightQueue(ShoppingListItemSyncAction.UPDATE, shoppingListItem)
        }
    }

    private fun addToInFlightQueue(syncAction: ShoppingListItemSyncAction, item: ShoppingListItem) {
        // While a sync of the active list is in progress, item changes are stored in the in-flight queue
        if (shoppingListRepository.getActiveList().syncInProgress) {
            InFlightChanges.pushOntoInprogressQueue(item, syncAction.value)
        }
    }

    /**
     * Undo the deleted item.
     *
     * @param item Item selected from list.
     */
    fun undoDelete(item: ShoppingListItem) {
        shoppingListRepository.updateItem(item)
        loadListViews()
    }

    /**
     * Adds all cart items to shopping list.
     */
    fun onAddCartItemsToList() = viewModelScope.launch {
        modalityManager.activeModality?.let {
            cartAction.copyCartItemsToList(it)
            loadListViews()
        }
    }

    fun emptyActiveList() = viewModelScope.launch {
        deleteAllItemsInActiveList()
    }

    /**
     * Deletes all items in current active list.
     */
    internal suspend fun deleteAllItemsInActiveList() = withContext(Dispatchers.IO) {
        shoppingListRepository.run {
            deleteAllItems(getActiveList())
            loadListViews()
        }
    }

    /**
     * Adds the Regulars items to the active shopping list.
     */
    fun onRegularsCardTapped() {
        viewModelScope.launch {
            regularsAction.copyRegularsItemsToList()
            loadListViews()
            // Copies the regulars, shows them, then starts a separate sync of the active list.
            syncActiveList()
        }
    }

    /**
     * Update the Product in the list.
     *
     * @param itemAction Action to be performed on item.
     * @param item       Item selected from list.
     */
    fun itemAction(itemAction: ItemAction?, item: ShoppingListItem?) =
        viewModelScope.launch {
            // A null action or item is ignored, and decrementing an item at quantity 1 deletes it
            // instead.
            if (itemAction == null || item == null) {
                return@launch
            }

            // If current item quantity is 1 and user wants to decrement its quantity, delete the item from list
            if (item.quantity == 1 && itemAction == ItemAction.LIST_DECREMENT) {
                deleteItemFromList(item)
                return@launch
            }

            val updatedQuantity = if (itemAction == ItemAction.LIST_DECREMENT)
                item.quantity - 1 else item.quantity + 1

            shoppingListItemsCacheInteractor.updateItemToListQuantityAndCheckedStatus(
                item,
                updatedQuantity
            )
            // Copies the quantity into the in-memory item with the same id. Reassigning the list
            // re-emits it, so runningTotal and the menu options update without a reload, but the
            // rows are not rebuilt.
            val index = shoppingListItems.firstOrNull {
                it.id == item.id
            }
            index?.run { quantity = item.quantity }

            mutableShoppingListItems.value = shoppingListItems

            // Queued with the item's current sync action, and only while a sync is in progress.
            addToInFlightQueue(item.syncAction, item)

            // Analytics are sent only for increments.
            if (itemAction == ItemAction.LIST_INCREMENT) {
                shoppingListAnalyticsInteractor.sendItemActionScenarioAnalytics(
                    item,
                    updatedQuantity,
                    modalityManager
                )
            }
        }

    /**
     * Shows the price disclaimer dialog.
     */
    fun showPriceDisclaimerDialog() {
        action = ShoppingListAction.ShowPriceDisclaimer
    }

    /**
     * Fetch the similar items for the freeform item
     */
    fun findItemFor(itemName: String) = viewModelScope.launch {
        // Nothing happens without an active modality. The loading state is shown before the search
        // starts.
        val activeModality = modalityManager.activeModality ?: return@launch
        nameAndSimilarItemsLcePair = Pair(itemName, Lce.loading())
        createShoppingListViews()
        val either = searchAction.fetchSimilarItemsForFreeFormItem(itemName, activeModality)

        // On failure the carousel is closed and an error dialog is shown.
        if (either is Either.Left) {
            nameAndSimilarItemsLcePair = Pair(itemName, null)
            action = ShoppingListAction.ShowErrorDialog(
                R.string.common_error_title,
                R.string.technical_difficulty_error,
                "Ok", ""
            )
            createShoppingListViews()
        } else if (either is Either.Right) {
            val products = either.right()

            // An empty result is stored as an error, not as empty data.
            nameAndSimilarItemsLcePair = if (products.isEmpty())
                Pair(
                    itemName,
                    Lce.error(
                        ApplicationException(
                            "We cannot find products at this time.",
                            "We cannot find products at this time."
                        )
                    )
                )
            else Pair(itemName, Lce.data(products.filterNotNull()))
            shoppingListAnalyticsInteractor.sendFindItemsForAnalytics(
                products.filterNotNull(),
                itemName
            )
            createShoppingListViews()
        }
    }

    /**
     * Clears the similar items data for the given item name.
     */
    fun clearSimilarItemsData(itemName: String) {
        nameAndSimilarItemsLcePair = Pair(itemName, null)
        createShoppingListViews()
    }

    /**
     * Sends analytics for the click on the past purchases link.
     */
    fun onPastPurchaseLinkClicked() {
        shoppingListAnalyticsInteractor.sendPastPurchasesScenarioAnalytics()
    }

    private fun sendViewListAnalytics(navigatingFrom: NavigatingFrom) {
        modalityManager.activeModality?.modalityType?.run {
            shoppingListAnalyticsInteractor.sendViewListAnalytics(
                shoppingListItems,
                shoppingListRepository.getAllShoppingLists().size,
                this,
                shoppingListRepository.getActiveList().defaultList,
                navigatingFrom
            )
        }
    }

    /**
     * Sends the coupon analytic action for this shopping list product item
     */
    fun onCouponAnalyticsAction(
        itemView: ShoppingListView,
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        if (itemView is ShoppingListView.Product) {
            itemView.shoppingListItem.run {
                if (this is ProductShoppingListItem) {
                    shoppingListAnalyticsInteractor.sendCouponAnalyticsEvent(this, position, action)
                }
            }
        }
    }

    /**
     * Sends ShoppingListPage InitApp Analytics
     */
    fun sendInitAppAnalytics(fromSortPage: Boolean = false) {
        shoppingListAnalyticsInteractor.sendInitAppScenarioAnalytics(fromSortPage)
    }

    private fun getShoppingListToa(applicationContext: Context) =
        viewModelScope.launch { toaLiveData.postValue(Unit) }

    /**
     * Without an active modality productInfoRequest is not assigned, and reading the lateinit
     * property before any assignment throws.
     */
    fun buildProductInfoRequest() {
        val modality = modalityManager.activeModality
        modality?.run {
            productInfoRequest = ProductInfoRequest(
                divisionNumber,
                mutableListOf(""),
                taltelinBanner.bannerKey,
                storeNumber,
                null
            )
        }
    }

    /**
     * Fetches Espots for the shopping list page.
     */
    fun loadEspots(applicationContext: Context) {
        buildProductInfoRequest()
        getShoppingListToa(applicationContext)
    }

    /**
     * Rebuilds the list views once the espot data is loaded.
     */
    fun onEspotDataLoaded() {
        createShoppingListViews()
    }

    /**
     * Navigates to the search page.
     */
    fun navigateSearch() {
        action = ShoppingListAction.NavigateToSearchActivity
    }

    fun refreshList() {
        action = ShoppingListAction.RefreshList
    }

    /**
     * True when the latest action navigated to search, product details, weekly ad details or
     * regulars.
     */
    fun shouldRefreshList() = when (menuAction.value?.peek()) {
        is ShoppingListAction.NavigateToSearchActivity -> true
        is ShoppingListAction.NavigateToProductDetails -> true
        is ShoppingListAction.NavigateToWeeklyAdDetails -> true
        is ShoppingListAction.OpenRegularsPage -> true
        else -> false
    }

    /**
     * send analytics for espot end event
     */
    fun sendEspotEndAnalytics() {
        espotAction.sendEspotEndAnalytics(AnalyticsPageName.CartAndList.List)
    }
}
