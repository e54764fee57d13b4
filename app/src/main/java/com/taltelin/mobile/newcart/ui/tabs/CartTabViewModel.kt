/*
 * Drives the cart's tab strip and the item list beneath it. initViewModel must run first. It
 * starts cart sync and fills tabs, and other methods treat an empty tabs list as not yet set up.
 * Selecting a tab stores it in currentTabType, and each loader reads that when its coroutine
 * starts. Loaders push items to CartLiveData and push totals and bottom bar state to the
 * activity-scoped CartState. Move requests arrive as CartState's move events, are split by
 * prepareMove for the UI, and are carried out by moveItems. Index-valued events follow the tab
 * order that buildTabs produces.
 */
package com.taltelin.mobile.newcart.ui.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.newcart.CartAnalyticManager
import com.taltelin.mobile.newcart.CartState
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The cart's tabs: one per enabled way to shop, plus leftovers when there are unresolved items.
 * Loads the shown tab's items into [CartLiveData], keeps the bottom bar's totals, and carries out
 * the menu (share, remove all) and the move of a tab's items to the other modality.
 */
class CartTabViewModel @Inject constructor(
    private val cartHelper: CartHelper,
    private val cartLiveData: CartLiveData,
    private val cartState: CartState,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val userManagerComponent: TaltelinUserManagerComponent,
    private val cartAnalyticManager: CartAnalyticManager
) : ViewModel() {

    enum class MenuOptionType {
        DELETE,
        SHARE
    }

    data class MenuOption(
        val menuOption: MenuOptionType,
        val tabType: CartTabType,
        val items: List<CartItem>? = null
    )

    /**
     * Items of the shown tab that can move to [toModalityType] ([items]) and those that can't
     * ([unmovedItems]); [totalMovableCount] counts the units that would move.
     */
    data class MoveItems(
        val items: List<CartItem>,
        val unmovedItems: List<CartItem>,
        val fromModalityType: String,
        val toModalityType: String?,
        val totalMovableCount: Int
    )

    /**
     * Starts as PICKUP even if that tab is disabled. It is read by the loaders, share, delete,
     * analytics and move.
     */
    var currentTabType: CartTabType = CartTabType.PICKUP

    /**
     * Empty until a signed-in initViewModel builds it. reselectTab and getUnresolvedCartItems skip
     * their work while it is empty.
     */
    private var tabs: List<CartTabType> = emptyList()

    val signedInLiveData = MutableLiveData<Boolean>()
    val tabsLiveData = MutableLiveData<List<CartTabType>>()
    /**
     * These events carry an index into tabs, not a tab type.
     */
    val defaultTabLiveData = SingleLiveEvent<Int>()
    val finishedRefreshLiveData = SingleLiveEvent<Boolean>()
    val menuOptionLiveData = SingleLiveEvent<MenuOption>()
    /**
     * Holds the shown tab's type when that tab has items, and null when it is empty.
     */
    val tabHasItemsLiveData = MutableLiveData<CartTabType?>()
    val moveItemsLiveData = SingleLiveEvent<MoveItems?>()
    val itemsMoved = SingleLiveEvent<Int>()

    /**
     * The observer is kept in a field so that onCleared can remove the same instance.
     */
    private val moveItemsObserver = Observer<List<CartItem>> { prepareMove(it) }

    init {
        // observeForever is used because a ViewModel has no lifecycle owner. The subscription
        // lives until onCleared removes it.
        cartState.moveItemsLiveData.observeForever(moveItemsObserver)
    }

    /** Shows the sign-in prompt to a signed-out customer, else the tabs and the default one. */
    fun initViewModel() = viewModelScope.launch {
        val signedIn = userManagerComponent.isAuthenticated()
        signedInLiveData.postValue(signedIn)
        // A signed-out customer gets no sync and no tabs, so tabs stays empty.
        if (!signedIn) return@launch
        cartHelper.startSync()
        tabs = buildTabs()
        tabsLiveData.postValue(tabs)
        val activeType = userModalityManager.getActiveModality()?.modalityType ?: ModalityType.defaultModalityType
        // indexOf gives -1 when the active modality's tab is missing, and coerceAtLeast turns that
        // into 0. For example, with tabs [DELIVERY, SHIP] and an active PICKUP modality, the
        // result is -1, so 0 is posted and DELIVERY is shown.
        defaultTabLiveData.postValue(tabs.indexOf(CartTabType.byModalityType(activeType)).coerceAtLeast(0))
    }

    fun reselectTab() {
        // Reselection reloads the current tab without firing the switch analytic.
        if (tabs.isNotEmpty()) selectTab(currentTabType, true, false)
    }

    fun selectTab(tabType: CartTabType, hasDefaultBeenSet: Boolean, fireAnalytics: Boolean = true) {
        // The switch event fires only after the default tab has been set, only when fireAnalytics
        // is true, and only when the tab actually changes.
        if (fireAnalytics && hasDefaultBeenSet && tabType != currentTabType) {
            cartAnalyticManager.fireSwitchCartTabEvent(currentTabType, tabType)
        }
        currentTabType = tabType
        // Both loads run as separate coroutines that are not awaited. They can finish in either
        // order.
        getItems()
        getUnresolvedCartItems()
    }

    /** Loads the shown tab's items and totals. */
    fun getItems() = viewModelScope.launch {
        // The tab is captured once, so a tab switch during the load does not mix two tabs' data
        // into one result.
        val tabType = currentTabType
        val modalityType = tabType.toModalityType()
        // A tab with no modality type, such as leftovers, has no totals and hides the bottom bar.
        if (modalityType == null) {
            cartState.setCartTab(tabType, null)
            cartState.bottomBarState(false)
            return@launch
        }
        val modality = modalityFor(modalityType)
        val items = cartHelper.getCartItemList(modality, BasketType.FULFILLABLE, modalityType)
        // Totals are cleared when the quantity is 0. For example, a quantity of 3 with a total of
        // 12.5 gives Pair(3, 12.5), while a quantity of 0 gives null.
        val (quantity, total) = cartHelper.getCartTotalsAndQuantities(modality, BasketType.FULFILLABLE, modalityType)
        // The unresolved list is left empty here, because getUnresolvedCartItems fills it
        // separately.
        cartLiveData.setCartItems(CartLiveData.CartListObject(tabType, items, emptyList()))
        cartState.setCartTab(tabType, if (quantity > 0) Pair(quantity, total.toDouble()) else null)
        tabHasItemsLiveData.postValue(if (items.isNotEmpty()) tabType else null)
    }

    /** Loads the leftovers, and adds or drops their tab. */
    fun getUnresolvedCartItems() = viewModelScope.launch {
        // With no active modality, neither the leftovers nor the tabs are updated.
        val modality = userModalityManager.getActiveModality() ?: return@launch
        val unresolved = cartHelper.getUnresolvedCartItems(modality)
        cartLiveData.setUnresolvedCartItems(unresolved)
        // The tab-has-items state is only updated while the leftovers tab is the one shown.
        if (currentTabType == CartTabType.UNRESOLVED) {
            tabHasItemsLiveData.postValue(if (unresolved.isNotEmpty()) CartTabType.UNRESOLVED else null)
        }
        val newTabs = buildTabs()
        // Tabs are rebuilt only after setup, and only posted when they change. For example,
        // clearing the last unresolved item drops UNRESOLVED from the list.
        if (tabs.isNotEmpty() && newTabs != tabs) {
            tabs = newTabs
            tabsLiveData.postValue(tabs)
        }
    }

    /** Fetches the basket from the server; the content observer then reloads the items. */
    fun forceRefresh() = viewModelScope.launch {
        cartHelper.getCartBasket()
        // join makes the refresh-finished event follow the reload of the items.
        getItems().join()
        finishedRefreshLiveData.postValue(true)
    }

    fun stopListeningToBootstrap() {
        // This stops the sync that initViewModel started.
        cartHelper.stopSyncing()
    }

    fun deleteMenuPressed() {
        // This only reports the request; nothing is removed here.
        menuOptionLiveData.postValue(MenuOption(MenuOptionType.DELETE, currentTabType))
    }

    fun shareCart() = viewModelScope.launch {
        val modalityType = currentTabType.toModalityType() ?: return@launch
        val items = cartHelper.getCartItemList(modalityFor(modalityType), BasketType.FULFILLABLE, modalityType)
        menuOptionLiveData.postValue(MenuOption(MenuOptionType.SHARE, currentTabType, items))
    }

    /** Removes every item of the shown tab (for leftovers: every unresolved item). */
    fun deleteAllFromCurrentTab() = viewModelScope.launch {
        val tabType = currentTabType
        val modalityType = tabType.toModalityType()
        if (modalityType == null) {
            // The leftovers path removes every unresolved item, then reloads the leftovers and the
            // tab list.
            cartHelper.deleteAllUnresolvedCartItems()
            getUnresolvedCartItems()
            return@launch
        }
        // The items are read before removal so that the analytic receives what was deleted.
        val items = cartHelper.getCartItemList(modalityFor(modalityType), BasketType.FULFILLABLE, modalityType)
        cartAnalyticManager.fireDeleteAllAnalytic(tabType, modalityType, items)
        cartHelper.removeAllCartItems(BasketType.FULFILLABLE, modalityType)
        getItems()
    }

    fun fireViewCartAnalytic(pageName: AnalyticsPageName, componentName: ViewCartComponent) = viewModelScope.launch {
        val modalityType = currentTabType.toModalityType() ?: return@launch
        val items = cartHelper.getCartItemList(modalityFor(modalityType), BasketType.FULFILLABLE, modalityType)
        cartAnalyticManager.fireViewCart(pageName, componentName, items, cartHelper.getBasketId(BasketType.FULFILLABLE))
    }

    fun fireShareEvent(items: List<CartItem>) {
        cartAnalyticManager.fireShareCartAnalytic(currentTabType, items)
    }

    fun fireMoveClickedEvent(linkText: String) {
        cartAnalyticManager.fireMoveItemsSelected(currentTabType, linkText)
    }

    /** Moves [items] to the other modality's tab and shows that tab. */
    fun moveItems(items: List<CartItem>, unmovedItems: List<CartItem>) = viewModelScope.launch {
        val fromTab = currentTabType
        // Only pickup and delivery can move items. Every other tab returns here without doing
        // anything.
        val toTab = otherTab(fromTab) ?: return@launch
        val toModalityType = toTab.toModalityType() ?: return@launch
        // modalityFor may fall back to the active modality when no stored modality of the target
        // type exists.
        cartHelper.switchCartItemsToNewModality(modalityFor(toModalityType), items, BasketType.FULFILLABLE, toModalityType)
        cartAnalyticManager.fireMoveItemsCompleted(fromTab, cartHelper.getBasketId(BasketType.FULFILLABLE), items, unmovedItems)
        cartHelper.syncCartIfThereIsUpdates()
        // This posts the destination tab's index, or 0 when that tab is not shown.
        itemsMoved.postValue(tabs.indexOf(toTab).coerceAtLeast(0))
    }

    /** Splits a tab's items into those the other modality offers and the rest. */
    private fun prepareMove(items: List<CartItem>) {
        val toTab = otherTab(currentTabType)
        val toValue = toTab?.toModalityType()?.cartFulfillmentType?.toString()
        // When the tab has no counterpart, toValue is null and every item counts as unmovable.
        val (movable, unmovable) = items.partition { toValue != null && it.isProductAvailableForFulfillment(toValue) }
        // totalMovableCount adds up quantities, not lines. For example, two movable lines of 2 and
        // 3 units give 5.
        moveItemsLiveData.postValue(
            MoveItems(
                items = movable,
                unmovedItems = unmovable,
                fromModalityType = currentTabType.title,
                toModalityType = toTab?.title,
                totalMovableCount = movable.sumOf { it.cartQuantity }
            )
        )
    }

    /** Pickup items move to delivery and delivery items to pickup. */
    private fun otherTab(tabType: CartTabType) = when (tabType) {
        CartTabType.PICKUP -> CartTabType.DELIVERY
        CartTabType.DELIVERY -> CartTabType.PICKUP
        else -> null
    }

    /**
     * The stored modality of this type is preferred, then the active one. When neither exists this
     * throws, which ends the calling coroutine.
     */
    private suspend fun modalityFor(modalityType: ModalityType): Modality =
        userModalityManager.getModalityByType(modalityType)
            ?: userModalityManager.getActiveModality()
            ?: throw IllegalStateException("No modality to show the $modalityType cart for")

    /**
     * The order is always PICKUP and DELIVERY when their features are on, then SHIP, then
     * UNRESOLVED last when any unresolved items exist. The index-valued events rely on this order.
     */
    private suspend fun buildTabs(): List<CartTabType> {
        val tabs = mutableListOf<CartTabType>()
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            tabs.add(CartTabType.PICKUP)
        }
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY)) {
            tabs.add(CartTabType.DELIVERY)
        }
        tabs.add(CartTabType.SHIP)
        if (cartHelper.hasUnresolvedCartItems()) {
            tabs.add(CartTabType.UNRESOLVED)
        }
        return tabs
    }

    override fun onCleared() {
        // This removes the forever-observer, so the activity-scoped CartState stops holding and
        // calling this cleared view model.
        cartState.moveItemsLiveData.removeObserver(moveItemsObserver)
        super.onCleared()
    }
}
