package com.taltelin.mobile.checkout.ui.cartreview

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.createorder.CheckoutItem
import com.taltelin.mobile.checkout.createorder.CheckoutPriceInfo
import com.taltelin.mobile.checkout.createorder.OrderAdjustmentType
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.interactors.CreateOrderServiceManager
import com.taltelin.mobile.checkout.interactors.CreateOrderServiceManager.CreateOrderState
import com.taltelin.mobile.checkout.ui.cartreview.analytics.SubstitutionsAnalyticsManager
import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoAnalyticsManager
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel for the cart review step of checkout
 */
class CartReviewViewModel @Inject constructor(
    private val cartHelper: CartHelper,
    private val clickListCheckout: ClickListCheckout,
    private val createOrderServiceManager: CreateOrderServiceManager,
    private val substitutionsAnalyticsManager: SubstitutionsAnalyticsManager,
    private val inAuthFraudService: InAuthFraudService,
    private val promoAnalyticsManager: PromoAnalyticsManager,
    private val configurationComponent: ConfigurationComponent,
    private val checkoutHost: CheckoutHost,
    private val context: Context
) : ViewModel() {

    /**
     * A single-shot event, so an observer that re-subscribes, for example after rotation, does not
     * reopen product details.
     */
    private val productDetailsDataLD = SingleLiveEvent<ProductDetailsData>()
    private val _cartReviewLiveData = MutableLiveData<CartReviewDataWrapper>()
    /**
     * Items last sent to create order; kept so the continue-checkout analytics event reports
     * exactly what was ordered.
     */
    private var analyticCartItems: List<CartItem>? = null

    /**
     * Set only on a successful draft order. It gates the move to place order until the loading
     * animation also reports completion.
     */
    private var orderCompleted = false

    internal val productDetailsLiveData: LiveData<ProductDetailsData>
        get() {
            return productDetailsDataLD
        }

    internal val cartReviewLiveData: LiveData<CartReviewDataWrapper>
        get() {
            return _cartReviewLiveData
        }

    /**
     * Initialize all variables and observers of the view model
     */
    fun initViewModel() {
        // Uses observeForever because the host's click LiveData is not tied to a lifecycle here;
        // onCleared must remove this observer or the ViewModel leaks.
        checkoutHost.getCheckoutButtonClickedLD().observeForever(checkoutButtonObserver)
        substitutionsAnalyticsManager.fireSubScreenLoadedEvent()
    }

    /**
     * Get the cart items to populate the recycler list from the cart DB
     */
    fun getViewConfig() {
        viewModelScope.launch {
            // Kept disabled while the cart is loading so a proceed click cannot fire before any
            // items are shown.
            checkoutHost.enableCheckoutButton(false)
            val cartItems = getCartItems()
            if (cartItems.isNotEmpty()) {
                // Ship orders skip the editable list and go straight to order creation with the DB
                // items.
                if (clickListCheckout.modalityType == ModalityType.SHIP) {
                    buildAndSaveOrderItems(cartItems)
                } else {
                    val totalAndQuantity = calculateRunningTotalAndCount(cartItems)
                    checkoutHost.setTotalAndQuantity(totalAndQuantity)
                    _cartReviewLiveData.postValue(CartReviewDataWrapper.CartItems(cartItems))
                    checkoutHost.showOrHideBottomBar(true)
                    checkoutHost.enableCheckoutButton(true)
                }
            } else {
                _cartReviewLiveData.postValue(CartReviewDataWrapper.Empty)
                checkoutHost.enableCheckoutButton(false)
            }
        }
    }

    /**
     * Compare the passed cart items with the cart items uses by the adapter to decide if updates the view
     * @param cartItems cart items used by the adapter
     */
    fun compareAndPostCartItems(cartItems: List<CartItem>?) {
        viewModelScope.launch {
            // Ship orders show the loading animation rather than a list, so a refreshed list must
            // not replace it.
            if (clickListCheckout.modalityType == ModalityType.SHIP) return@launch

            val updatedCartItems = getCartItems()
            // Element-wise list equality; a null argument never equals the fetched list, so it
            // always reposts.
            if (updatedCartItems != cartItems) {
                val totalAndCount = calculateRunningTotalAndCount(updatedCartItems)
                checkoutHost.setTotalAndQuantity(totalAndCount)
                _cartReviewLiveData.postValue(CartReviewDataWrapper.CartItems(updatedCartItems))
            }
        }
    }

    /**
     * Moves on only when the order already succeeded. A call made before success does nothing.
     */
    fun setAnimationCompleted() {
        if (orderCompleted) {
            moveToNextStep()
        }
    }

    private suspend fun getCartItems(): List<CartItem> {
        return cartHelper.getCartItemList(
            clickListCheckout.checkoutModality,
            BasketType.FULFILLABLE,
            clickListCheckout.modalityType
        )
    }

    /**
     * Click listener for the retry button on create order API failure
     */
    fun retry() {
        // Retries through the same collect round trip so the adapter's latest edits are saved
        // again before the order call.
        onProceed()
    }

    /**
     * Click listener for the back button when create order API failure
     */
    fun backStep() {
        checkoutHost.moveToPreviousStep()
    }

    /**
     * Analytics related to the allow all button
     * @param allowSubs true if allowSubs All clicked
     */
    fun fireAllowSubsAnalytics(allowSubs: Boolean) {
        substitutionsAnalyticsManager.fireAllowSubsAllEvent(allowSubs)
    }

    /**
     * Analytics related to the special instruction customer can add to each item
     * @param cartItem the item user made special instructions to
     */
    fun fireSpecialInstructionsAnalytics(cartItem: CartItem) {
        substitutionsAnalyticsManager.fireSpecialInstructionsAdded(cartItem)
    }

    /**
     * Analytics related to pressing back button when error on creating order
     */
    fun fireNavigateBackAfterError() {
        substitutionsAnalyticsManager.fireNavigateBackOnError()
    }

    /**
     * Calculate and returns the quantity and total price of the cart items
     * @param cartItems items to compare and make calculation of
     */
    private fun calculateRunningTotalAndCount(cartItems: List<CartItem>?): String {
        // Null is treated as an empty cart, giving a zero count and the empty-cart price.
        val items = cartItems ?: listOf()
        val price = CartUtils.getCartEstimatedPrice(items)
        val cartQuantity = CartUtils.getCartQuantity(items)
        // The count picks the plural form and is also the format argument. With 3 items, the
        // "other" form is used with 3 substituted, then the price text is appended.
        val quantityString = context.resources.getQuantityString(R.plurals.cart_estimated_total, cartQuantity, cartQuantity)
        return "$quantityString$price"
    }

    /**
     * Send the item the customer clicks so it can be displayed in a product details page
     * @param cartItem item user clicks
     * @param itemPosition the position user clicks the item
     */
    fun buildProductDetailsData(cartItem: CartItem?, itemPosition: Int) {
        // A null item does nothing; no analytics event fires and nothing is posted.
        cartItem?.let {
            val productAnalytic = ProductAnalytic.Builder()
                .withItemPosition(itemPosition)
                .withFeatureName("checkout")
                .withBasketId(cartHelper.getBasketId(BasketType.FULFILLABLE))
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.ItemCatalog.toString())
                .build()
            substitutionsAnalyticsManager.fireViewProductEvent(cartItem, itemPosition)
            productDetailsDataLD.postValue(ProductDetailsData(cartItem, productAnalytic))
        }
    }

    /**
     * Update cart items in DB
     * @param cartItems items from the cart review adapter to update
     */
    fun saveCartChanges(cartItems: List<CartItem>?) {
        // Null input is a no-op; no coroutine is launched.
        cartItems?.let {
            viewModelScope.launch {
                updateCartItemsInCartDB(it)
            }
        }
    }

    /**
     * Clean up the item fallout data
     */
    fun clearItemFallout() {
        clickListCheckout.unavailableEntities = null
    }

    private fun onProceed() {
        // Asks the view to gather the adapter's current items, which come back through
        // sendCartItemsToCreateOrder.
        _cartReviewLiveData.postValue(CartReviewDataWrapper.CollectCartItems)
    }

    /**
     * Send items to create order API, If the items are
     * from the adapter, updates them in DB first
     * @param cartItems items from the cart review adapter to update
     */
    fun sendCartItemsToCreateOrder(cartItems: List<CartItem>?) {
        viewModelScope.launch {
            cartItems?.let {
                // The DB is updated before the order is built, so the saved cart matches what is
                // sent. Both steps run in order in one coroutine.
                updateCartItemsInCartDB(it)
            }
            buildAndSaveOrderItems(cartItems)
        }
    }

    /**
     * Build order items and calls createOrder API to send them for processing
     * @param cartItems items from the cart review adapter to update
     */
    private suspend fun buildAndSaveOrderItems(cartItems: List<CartItem>?) {
        // The list UI is replaced by the animation before the network call.
        checkoutHost.showOrHideBottomBar(false)
        checkoutHost.setTitleText(context.getString(R.string.cart_review_creating_order))
        // buildAnimationData throws for any modality other than pickup, delivery or ship.
        _cartReviewLiveData.postValue(buildAnimationData())
        // Evaluated once for the whole order. When not eligible, isEbtItem is sent as null rather
        // than false.
        val shouldGetEBTDetails = isEBTEligible()
        analyticCartItems = cartItems
        val items = mutableListOf<CheckoutItem>()
        cartItems?.forEach { cartItem ->
            val instructions = stripIllegalChar(cartItem.specialInstructions)
            items.add(
                CheckoutItem(
                    upc = cartItem.upc,
                    quantity = cartItem.cartQuantity,
                    allowSubstitutes = cartItem.isAllowSubstitutes,
                    priceInfo = getPriceInfo(cartItem),
                    description = cartItem.title,
                    specialInstructions = instructions,
                    ebtItem = if (shouldGetEBTDetails) cartItem.isEbtItem else null
                )
            )
        }
        // A null or empty input never reaches the API; the empty state is shown instead.
        if (items.isNotEmpty()) {
            clickListCheckout.orderItemList = items
            createDraftOrder()
        } else {
            _cartReviewLiveData.postValue(CartReviewDataWrapper.Empty)
        }
    }

    /**
     * Create CheckoutPriceInfo object from cart item
     * @param cartItem to grab the promo and regular prices from
     */
    private fun getPriceInfo(cartItem: CartItem): CheckoutPriceInfo {
        // The promo price is sent only when flagged available; otherwise it is null and the
        // regular price stands alone.
        return CheckoutPriceInfo(
            promotionPrice = if (cartItem.isPromoPriceAvailable) cartItem.promoPriceValue else null,
            regularPrice = cartItem.regularPriceValue
        )
    }

    /**
     * Call createOrderDraft and handle successful scenario and other error ones
     */
    private suspend fun createDraftOrder() {
        // Disabled for the duration of the call. Only the generic and network error paths turn it
        // back on.
        checkoutHost.enableCheckoutButton(false)
        when (createOrderServiceManager.createDraftOrder()) {
            // Success does not navigate here. The step change waits for setAnimationCompleted,
            // because orderCompleted is set to true.
            CreateOrderState.SUCCESS -> {
                firePromoAddedEventForAutoappliedPromos()
                orderCompleted = true
                // Reads newOrderId after the draft call, which is where a successful call leaves
                // it.
                sendInAuth(clickListCheckout.newOrderId)
            }
            CreateOrderState.ITEM_FALLOUT -> {
                checkoutHost.moveToStep(CheckoutStep.ITEM_FALLOUT)
            }
            CreateOrderState.PRICE_CHANGE -> checkoutHost.moveToStep(CheckoutStep.PRICE_CHANGE)
            CreateOrderState.ADDRESS_ERROR -> {
                handleAddressErrorState()
            }
            CreateOrderState.ERROR -> {
                handleErrorState(networkError = false)
            }
            CreateOrderState.NETWORK_ERROR -> {
                handleErrorState(networkError = true)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Move to place order step after order is successfully created
     */
    private fun moveToNextStep() {
        analyticCartItems?.let {
            substitutionsAnalyticsManager.fireContinueCheckoutEvent(it, cartHelper.getBasketId(BasketType.FULFILLABLE))
        }
        checkoutHost.moveToStep(CheckoutStep.PLACE_ORDER)
    }

    /**
     * Handle the state when create order API returns an address error response
     */
    private fun handleAddressErrorState() {
        checkoutHost.showOrHideBottomBar(true)
        checkoutHost.setTitleText(context.getString(R.string.checkout_cart_review_header))
        val errorData = CreateOrderErrorData(
            addressError = true,
            networkError = false,
            isShipOrder = clickListCheckout.modalityType == ModalityType.SHIP
        )
        _cartReviewLiveData.postValue(CartReviewDataWrapper.Error(errorData))
    }

    /**
     * Handle the state when create order API returns generic error
     * @param networkError whether or not there was network problem
     */
    private fun handleErrorState(networkError: Boolean) {
        checkoutHost.enableCheckoutButton(true)
        val isShipOrder = clickListCheckout.modalityType == ModalityType.SHIP
        // Ship orders never showed the list, so the bottom bar and header are left as they are.
        if (!isShipOrder) {
            checkoutHost.showOrHideBottomBar(true)
            checkoutHost.setTitleText(context.getString(R.string.checkout_cart_review_header))
        }

        // A network error carries no title or body. A generic error uses the title and body stored
        // on clickListCheckout by the create order call.
        val errorDataWrapper = if (networkError) {
            CreateOrderErrorData(
                addressError = false,
                networkError = true,
                isShipOrder = isShipOrder
            )
        } else {
            CreateOrderErrorData(
                addressError = false,
                networkError = false,
                errorTitle = clickListCheckout.createOrderErrorTitle,
                errorBody = clickListCheckout.createOrderErrorBody,
                isShipOrder = isShipOrder
            )
        }
        _cartReviewLiveData.postValue(CartReviewDataWrapper.Error(errorDataWrapper))
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with observeForever in initViewModel.
        checkoutHost.getCheckoutButtonClickedLD().removeObserver(checkoutButtonObserver)
    }

    /**
     * Once order is created, create analytics for all promos that are automatically added
     */
    private fun firePromoAddedEventForAutoappliedPromos() {
        // Only PROMO adjustments fire events, one per adjustment. A null list fires nothing.
        clickListCheckout.getAdjustmentsList()?.filter { it.orderAdjustmentType == OrderAdjustmentType.PROMO }
            ?.forEach {
                promoAnalyticsManager.firePromoAddedEvent(it.adjustmentName)
            }
    }

    /**
     * Send the fraud check logs for the created order
     */
    private suspend fun sendInAuth(orderId: String) {
        inAuthFraudService.sendLogs(orderId)
    }

    /**
     * Check if it is eligible for CX to fill EBT details
     */
    private suspend fun isEBTEligible(): Boolean {
        // Short-circuits, so the cart DB is queried only when the feature is enabled and the order
        // is pickup.
        return configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.CHECKOUT_EBT) && clickListCheckout.modalityType == ModalityType.PICKUP &&
            cartHelper.hasEbtItems(clickListCheckout.checkoutModality, BasketType.FULFILLABLE, clickListCheckout.modalityType)
    }

    /**
     * Update changes in cart DB
     * @param cartItems latest version of cart item to update the DB with
     */
    private suspend fun updateCartItemsInCartDB(cartItems: List<CartItem>) {
        cartHelper.updateCartItemList(cartItems, null, BasketType.FULFILLABLE, clickListCheckout.modalityType)
    }

    private fun buildAnimationData(): CartReviewDataWrapper.ShowAnimationLoading {
        val assetFileName = when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> "pickup_loading.json"
            ModalityType.DELIVERY -> "delivery_loading.json"
            ModalityType.SHIP -> "ship_loading.json"
            else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
        }
        // The same modality name fills both the visible title and the accessibility title.
        val modalityName = clickListCheckout.modalityType.displayName
        val title = context.getString(R.string.placing_order_loading_text, modalityName)
        val adaTitle = context.getString(R.string.placing_order_ada_loading_text, modalityName)
        return CartReviewDataWrapper.ShowAnimationLoading(assetFileName, title, adaTitle)
    }

    /**
     * Remove any special characters that are invalid from the custom instruction text
     * @param text custom instructions
     */
    private fun stripIllegalChar(text: String?): String? {
        // Blank or whitespace-only instructions become null rather than an empty string.
        return if (text.isNullOrBlank()) {
            null
        } else {
            // Remove every character except for alphanumeric, whitespace or the following characters ! @ # + - = ? / () $ . , : ; []
            // Need to escape -] so it doesnt think this is a character range
            val regexPattern = "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]"
            StringUtil.removeSpecialCharactersAndEmojies(regexPattern, text)
        }
    }

    @VisibleForTesting
    internal val checkoutButtonObserver = object : Observer<CheckoutStep?> {
        override fun onChanged(lastClickedCheckoutType: CheckoutStep?) {
            // Reacts only to clicks made on the cart review step; clicks for other steps are
            // ignored.
            if (lastClickedCheckoutType == CheckoutStep.CART_REVIEW) {
                onProceed()
            }
        }
    }

    /**
     * Read from clickListCheckout on each access, so it reflects later modality changes.
     */
    val modalityType: ModalityType get() = clickListCheckout.modalityType

    data class CreateOrderErrorData(
        val addressError: Boolean = false,
        val networkError: Boolean = false,
        val isShipOrder: Boolean = false,
        val errorTitle: String? = null,
        val errorBody: String? = null
    )

    /**
     * States posted to the cart review screen. CollectCartItems is a request for the view's
     * current items, not data to display.
     */
    sealed class CartReviewDataWrapper {
        object Loading : CartReviewDataWrapper()
        data class ShowAnimationLoading(val fileName: String, val title: String, val adaTitle: String) : CartReviewDataWrapper()
        object Empty : CartReviewDataWrapper()
        data class CartItems(val cartItems: List<CartItem>) : CartReviewDataWrapper()
        data class Error(val error: CreateOrderErrorData) : CartReviewDataWrapper()
        object CollectCartItems : CartReviewDataWrapper()
    }

    data class ProductDetailsData(
        val item: CartItem,
        val productAnalytic: ProductAnalytic
    )
}
