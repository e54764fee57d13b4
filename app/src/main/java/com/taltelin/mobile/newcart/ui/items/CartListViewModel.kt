/*
 * Backs one cart tab's item list. It maps shared cart updates to that tab's lists, posts an empty
 * or retrieved state, and sets the bottom bar through CartState. start must run before any update
 * or action, because currentCartTabType is lateinit and nearly every method reads it. Quantity
 * taps are debounced through a Timer: each tap cancels the pending task and schedules a new one
 * 300 ms later, which then deletes or adds/updates the item in the fulfillable basket inside
 * viewModelScope. Deletes, PDP navigation and the "did you forget" prompt reach the view as
 * LiveData events, and analytics go through CartAnalyticManager.
 */
package com.taltelin.mobile.newcart.ui.items

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.crashlytics.android.Crashlytics
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertUtil
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.newcart.CartAnalyticManager
import com.taltelin.mobile.newcart.CartState
import com.taltelin.mobile.newcart.ui.tabs.CartLiveData
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Class to handle view model for product list in cart
 */
class CartListViewModel @Inject constructor(
    cartLiveData: CartLiveData,
    private val cartHelper: CartHelper,
    private val cartState: CartState,
    private val userModalityManager: UserModalityManager,
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val cartAnalyticManager: CartAnalyticManager,
    private val taltelinBanner: TaltelinBanner
) : ViewModel() {

    /**
     * Screen state posted by handleCartUpdates: EMPTY when both the regular and seasonal lists are
     * empty, ITEMS_RETRIEVED otherwise.
     */
    enum class STATE {
        LOADING,
        ITEMS_RETRIEVED,
        EMPTY
    }

    /**
     * Kind of action an ItemAction event asks the view to carry out.
     */
    enum class ItemActionType {
        PDP,
        DELETE,
    }

    /**
     * Data that holds a list of cart items
     */
    data class CartItemLists(
        val cartItems: List<CartItem>,
        val seasonalItems: List<CartItem>,
        val cartTabType: CartTabType
    )

    companion object {
        /**
         * Debounce window in milliseconds between the last quantity tap and the cart write.
         */
        private const val DELAY_TIME = 300L
    }

    /**
     * Bootstrap feature flags refreshed on each start call; they decide bottom bar visibility and
     * whether the move button shows.
     */
    private var deliveryEnabled = false
    private var pickupEnabled = false
    /**
     * Set by start; reading it before start throws UninitializedPropertyAccessException.
     */
    private lateinit var currentCartTabType: CartTabType

    /**
     * Holds the pending debounced update; debounceUpdateItem cancels and replaces it on every tap,
     * and onCleared cancels it.
     */
    private var timer: Timer? = null

    private val mutableStateLiveData = MutableLiveData<STATE>()
    private val itemActionLD = MutableLiveData<ItemAction>()
    private val checkoutAlertLiveData = SingleLiveEvent<Boolean>()
    /**
     * Single event, so a consumed prompt is not redelivered to a new observer.
     */
    private val _showDidYouForget = SingleLiveEvent<Modality?>()

    /**
     * Ld of cart items
     */
    val productsLD: LiveData<CartItemLists?> = Transformations.map(cartLiveData.cartInfoLD) { cartListObject ->
        handleCartUpdates(cartListObject)
    }

    internal val stateLiveData: LiveData<STATE>
        get() = mutableStateLiveData

    internal val itemActionLiveData: LiveData<ItemAction> = itemActionLD

    /**
     * Checkout alert LD
     */
    internal val checkoutAlertLD: LiveData<Boolean> = checkoutAlertLiveData

    /**
     * Modality for the "did you forget" prompt, or null when it should not show.
     */
    internal val showDidYouForget: LiveData<Modality?>
        get() = _showDidYouForget

    /**
     * Data class for items to perform an action on
     */
    data class ItemAction(
        val itemActionType: ItemActionType,
        val productAnalytic: ProductAnalytic?,
        val cartItem: CartItem,
        val modality: Modality? = null,
        val allowUndo: Boolean = true
    )

    /**
     * Returns null for updates tagged with another tab, so productsLD emits null in that case and
     * observers must skip it. Example: on a DELIVERY tab with items and delivery disabled, the
     * bottom bar is hidden and ITEMS_RETRIEVED is posted. With only seasonal items, the list shows
     * but the bar stays hidden.
     */
    private fun handleCartUpdates(cartListObject: CartLiveData.CartListObject): CartItemLists? {
        // Ignore updates that belong to another tab
        if (cartListObject.cartTabType != currentCartTabType) {
            return null
        }

        if (cartListObject.cartItems.isEmpty() && cartListObject.seasonalItems.isEmpty()) {
            mutableStateLiveData.postValue(STATE.EMPTY)
            cartState.bottomBarState(false)
        } else if (cartListObject.cartItems.isEmpty() && cartListObject.seasonalItems.isNotEmpty()) {
            cartState.bottomBarState(false)
            mutableStateLiveData.postValue(STATE.ITEMS_RETRIEVED)
        } else {
            // SHIP and any other tab keep the bottom bar visible whenever regular items exist.
            when (currentCartTabType) {
                CartTabType.DELIVERY -> cartState.bottomBarState(deliveryEnabled)
                CartTabType.PICKUP -> cartState.bottomBarState(pickupEnabled)
                else -> cartState.bottomBarState(true)
            }

            mutableStateLiveData.postValue(STATE.ITEMS_RETRIEVED)
        }
        return CartItemLists(cartListObject.cartItems, cartListObject.seasonalItems, cartListObject.cartTabType)
    }

    /**
     * Starts view model scope with the specific tab
     */
    fun start(cartTabType: CartTabType) {
        // Flags are read again on every start, so a restart picks up changed bootstrap
        // configuration.
        pickupEnabled = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)
        deliveryEnabled = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY)

        currentCartTabType = cartTabType

        // The checkout alert toggle is posted once per start call.
        val checkoutFlag = CheckoutAlertUtil.isCheckoutAlertToggleEnabled(taltelinContext)
        checkoutAlertLiveData.postValue(checkoutFlag)
    }

    /**
     * Returns if move button should be shown
     */
    fun shouldShowMoveButton(): Boolean {
        // Moving is offered only when the other fulfillment type is enabled. For example, a PICKUP
        // tab shows the button only if delivery is enabled. Every other tab returns false.
        return when (currentCartTabType) {
            CartTabType.PICKUP -> deliveryEnabled
            CartTabType.DELIVERY -> pickupEnabled
            else -> false
        }
    }

    /**
     * Removes the item from the fulfillable basket and then posts a DELETE event. It is also
     * called from the Timer thread; launching into viewModelScope moves the work onto the scope's
     * main dispatcher.
     */
    fun deleteItem(
        cartItem: CartItem,
        isSeasonal: Boolean,
        position: Int
    ) {
        viewModelScope.launch {
            cartHelper.removeCartItemFromCart(cartItem, BasketType.FULFILLABLE)
            // allowUndo is the inverse of isSeasonal, so seasonal removals are posted as not
            // undoable.
            itemActionLD.postValue(ItemAction(ItemActionType.DELETE, null, cartItem, null, !isSeasonal))

            // Seasonal removals fire an extra analytic tagged with the current tab.
            if (isSeasonal) {
                // Fire analytic
                cartAnalyticManager.fireRemoveSeasonalItem(cartItem, currentCartTabType)
            }
        }
    }

    /**
     * Returns whether ship vendor sections should be shown or not
     */
    fun shouldShowShipVendorSections(): Boolean {
        // Requires both the ship vendor toggle and the SHIP tab.
        return configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_SHIP_VENDOR_SECTION) &&
                currentCartTabType == CartTabType.SHIP
    }

    /**
     * Get the display text of the current banner
     */
    fun getBannerName() = taltelinBanner.displayText

    /**
     * Posts the tab's modality for the "did you forget" prompt, or null when the feature is disabled.
     */
    fun showDidYouForget() {
        viewModelScope.launch {
            // With the feature off, null is posted so the view knows not to show the prompt.
            if (!configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.FORGETTING_SOMETHING)) {
                _showDidYouForget.postValue(null)
            } else {
                // Passing true skips the active modality fallback, so the prompt gets only the
                // tab's own modality or null.
                _showDidYouForget.postValue(getModalityForTab(true))
            }
        }
    }

    /**
     * Writes the item's current quantity to the fulfillable basket. If no modality resolves,
     * nothing is written and no analytic fires.
     */
    private fun updateItem(
        cartItem: CartItem,
        position: Int
    ) {
        viewModelScope.launch {
            getModalityForTab()?.let {
                val result = cartHelper.addOrUpdateProductToCart(
                    cartItem,
                    it.storeNumber,
                    it.divisionNumber,
                    BasketType.FULFILLABLE,
                    cartItem.itemFulfillmentToModalityType()
                )

                handleAddAnalytic(cartItem, result.initialAdd)
            }
        }
    }

    /**
     * Example: taps at 0, 100 and 250 ms leave only the last task, which runs at about 550 ms with
     * the item from the last tap.
     */
    private fun debounceUpdateItem(
        cartItem: CartItem,
        position: Int
    ) {
        // handle debounce timer
        timer?.cancel()
        timer?.purge()
        // A cancelled Timer cannot schedule again, so it is dropped and scheduleUpdate creates a
        // fresh one.
        timer = null

        scheduleUpdate(cartItem, position)
    }

    /**
     * Adds the item back to the fulfillable basket under the tab's modality, or under the active
     * modality if the tab has none.
     */
    fun reAddItem(cartItem: CartItem) {
        viewModelScope.launch {
            getModalityForTab()?.let {
                // A zero quantity would re-add nothing; items with a minimum of 1 or more are raised
                // to it, e.g. a minimum of 3 re-adds 3. The passed item itself is changed.
                if (cartItem.cartQuantity == 0 &&
                    cartItem.minimumOrderQuantity >= 1
                ) {
                    cartItem.cartQuantity = cartItem.minimumOrderQuantity
                }
                val result = cartHelper.addOrUpdateProductToCart(
                    cartItem,
                    it.storeNumber,
                    it.divisionNumber,
                    BasketType.FULFILLABLE,
                    cartItem.itemFulfillmentToModalityType()
                )

                handleAddAnalytic(cartItem, result.initialAdd)
            }
        }
    }

    /**
     * Handles the items clicked to move
     */
    fun moveItemsClicked(itemsToMove: List<CartItem>) {
        // Hands the selection to the shared CartState, which owns the move flow.
        cartState.setMoveItems(itemsToMove)
    }

    /**
     * Method to navigate to the PDP
     */
    fun navigateToPdp(cartItem: CartItem, adapterPos: Int) {
        viewModelScope.launch {
            // The basket id is read first because the PDP analytic carries it.
            val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)

            val productAnalytic = ProductAnalytic.Builder()
                .withItemPosition(adapterPos)
                .withFeatureName("cart")
                .withBasketId(basketId)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.ItemCatalog.toString())
                .build()

            // The analytic fires before the PDP event is posted.
            cartAnalyticManager.fireViewPdpAnalytic(currentCartTabType, cartItem)
            // The modality may be null when neither the tab nor the user has one.
            itemActionLD.postValue(ItemAction(ItemActionType.PDP, productAnalytic, cartItem, getModalityForTab()))
        }
    }

    /**
     * Maps the tab to a modality type and looks up the user's modality of that type. Example: on a
     * PICKUP tab with no pickup modality, the default call returns the active modality, while
     * ignoreActiveModality = true returns null.
     */
    private suspend fun getModalityForTab(ignoreActiveModality: Boolean = false): Modality? {
        val tabModality = currentCartTabType.toModalityType()?.let { modalityType ->
            userModalityManager.getModalityByType(modalityType)
        }

        return if (ignoreActiveModality) {
            tabModality
        } else {
            tabModality ?: userModalityManager.getActiveModality()
        }
    }

    /**
     * Handles when an item's quantity action is clicked
     */
    fun itemActionClicked(cartItem: CartItem, adapterPos: Int) {
        // Every quantity tap funnels through the debounce, so rapid taps cause one cart write.
        debounceUpdateItem(cartItem, adapterPos)
    }

    /**
     * When the view model is cleared, cancel timer.
     */
    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops a pending task from touching the cart after the view model is
        // gone.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Fire specific analytic for adding item to cart
     */
    private fun handleAddAnalytic(cartItem: CartItem, initialAdd: Boolean) {
        // Fires only when the tab maps to a modality type; otherwise no analytic is sent.
        val modalityType = currentCartTabType.toModalityType()
        modalityType?.let {
            cartAnalyticManager.fireUpdateItemAnalytic(
                currentCartTabType,
                cartItem,
                cartHelper.getBasketId(BasketType.FULFILLABLE),
                modalityType
            )
        }
    }

    /**
     * Try / catch wrapper for timer tasks to schedule items to update
     */
    private fun scheduleUpdate(cartItem: CartItem, adapterPos: Int) {
        // Exceptions from Timer creation or scheduling, such as scheduling on a cancelled Timer,
        // are logged to Crashlytics instead of crashing, and that update is dropped.
        try {
            if (timer == null) {
                timer = Timer()
            }

            timer?.schedule(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's background thread. A quantity of zero removes the
                        // item instead of updating it, and the removal is posted as undoable.
                        if (cartItem.cartQuantity == 0) {
                            deleteItem(cartItem, false, adapterPos)
                        } else {
                            updateItem(cartItem, adapterPos)
                        }
                    }
                },
                DELAY_TIME
            )
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }
}
