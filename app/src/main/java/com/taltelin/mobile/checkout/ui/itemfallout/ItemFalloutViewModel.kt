/*
 * Drives the checkout step that lists fulfillable cart items the checkout reports as unavailable.
 * start registers a forever observer on the host's checkout-button LiveData, fires the init
 * analytics scenario, posts Loading and builds the list. Unavailable entities are matched by UPC
 * against cart items and wrapped with their substitutable flag. The list is posted as
 * ItemsRetrieved with a ship flag and an alert parsed from a bootstrap feature string, and an
 * empty list moves the checkout back a step. An ITEM_FALLOUT emission removes every listed item
 * and then either returns to the previous step or posts BackToCart; onCleared detaches the
 * observer that start added.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.webkit.URLUtil
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analytics.events.transforms.getFalloutPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ReferenceItem
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ItemFalloutViewModel, provides the data as well as the listeners required for the item fallout
 * screen through ViewModel, LiveData.
 */
internal class ItemFalloutViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val cartHelper: CartHelper,
    private val clickListCheckout: ClickListCheckout,
    private val productManager: ProductManager,
    private val configurationComponent: ConfigurationComponent,
    private val checkoutHost: CheckoutHost,
    private val itemFalloutAnalyticsManager: ItemFalloutAnalyticsManager
) : ViewModel() {

    /**
     * Written only through postValue, so updates made from coroutines reach observers later on the
     * main thread, and quick successive posts may be merged into the last one.
     */
    private val _itemFalloutLiveData = MutableLiveData<ItemFalloutData>()
    internal val itemFalloutLiveData: LiveData<ItemFalloutData>
        get() = _itemFalloutLiveData

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val checkoutButtonObserver = object : Observer<CheckoutStep> {
        // Only ITEM_FALLOUT triggers removal; any other step or a null value is ignored, so button
        // clicks meant for other steps do nothing here.
        override fun onChanged(checkoutStep: CheckoutStep?) {
            if (checkoutStep == CheckoutStep.ITEM_FALLOUT) {
                onProceed()
            }
        }
    }

    /**
     * Observes the checkout button and loads the list of unresolved items.
     */
    fun start() {
        // observeForever has no lifecycle owner, so this registration stays until onCleared
        // removes it.
        checkoutHost.checkoutButtonClickedLD.observeForever(checkoutButtonObserver)
        itemFalloutAnalyticsManager.sendInitAppScenario()
        // Loading is posted before the list is built, and the analytics flag is true only on this
        // first load, so the third-party fallout event is sent once per start.
        viewModelScope.launch {
            _itemFalloutLiveData.postValue(ItemFalloutData.Loading)
            setupUnresolvedItemsList(fireAnalyticsEvent = true)
        }
    }

    fun getAnalyticPageName(): AnalyticsPageName {
        return clickListCheckout.modalityType.getFalloutPageName()
    }

    /**
     * navigateToItemResolutionScreen
     * we set refItem and trigger move to item resolution step
     */
    fun navigateToItemResolutionScreen(
        cartItem: CartItem,
        adapterPosition: Int,
        itemStatus: String
    ) {
        // Stores the cart item with its adapter position so the FIND_NEW_ITEM step knows which row
        // it is replacing.
        clickListCheckout.setReferenceItem(ReferenceItem(cartItem, adapterPosition))
        checkoutHost.moveToStep(CheckoutStep.FIND_NEW_ITEM)
    }

    fun addItemToShoppingList(
        cartItem: CartItem,
        adapterPosition: Int,
        itemStatus: String
    ) {
        // Adds the item to the shopping list, takes it out of the fulfillable cart, then rebuilds
        // the screen without re-sending the fallout event.
        viewModelScope.launch {
            val item = Item(cartItem, cartItem.cartQuantity, false)
            val (resultItemAction, success, modalityType) = productManager.addProduct(
                item,
                ItemAction.LIST_INCREMENT,
                BasketType.FULFILLABLE,
                null,
                null,
                true
            )
            // Add-to-list analytics is sent only when the returned action is LIST_INCREMENT; for
            // any other result no event fires, but the item is still removed below.
            when (resultItemAction) {
                ItemAction.LIST_INCREMENT -> {
                    itemFalloutAnalyticsManager.sendAddToListScenario(
                        modalityType,
                        item,
                        cartItem,
                        success,
                        adapterPosition
                    )
                }
                else -> {
                }
            }
            // Removal does not depend on success, so the item leaves the cart even if adding it to
            // the list failed.
            cartHelper.removeCartItemFromCart(cartItem, BasketType.FULFILLABLE)
            // If this removal leaves nothing unavailable, handleUnresolvedItems moves the checkout
            // back a step instead of posting a list.
            setupUnresolvedItemsList(false)
        }
    }

    /**
     * returnToPreviousStep
     * Moves the checkout back to the previous step.
     */
    private fun returnToPreviousStep() {
        checkoutHost.moveToPreviousStep()
    }

    /**
     * handleUnresolvedItems
     * Either prepare the items for the adapter or return to previous screen.
     */
    private fun handleUnresolvedItems(
        unresolvedItemWrapperList: List<UnresolvedItemWrapper>,
        fireAnalyticsEvent: Boolean
    ) {
        if (unresolvedItemWrapperList.isNotEmpty()) {
            // shipOrder is true only for SHIP modality; building the alert also sends its display
            // analytics each time the list is rebuilt.
            val itemsRetrieved = ItemFalloutData.ItemsRetrieved(
                unresolvedItemWrapperList,
                ModalityType.SHIP == clickListCheckout.modalityType,
                buildItemFalloutAlertMsg()
            )

            // Re-enables the button that setupUnresolvedItemsList disabled; this happens only on
            // the non-empty path.
            checkoutHost.enableCheckoutButton(true)

            if (fireAnalyticsEvent) {
                itemFalloutAnalyticsManager.fireThirdPartyFalloutEvent(
                    unresolvedItemWrapperList,
                    cartHelper.getBasketId(
                        BasketType.FULFILLABLE
                    )
                )
            }
            _itemFalloutLiveData.postValue(itemsRetrieved)
        } else {
            // No value is posted here, so the last posted state (often Loading) stays while the
            // host moves back.
            returnToPreviousStep()
        }
    }

    /**
     * onProceed
     * Removes all unavailable items and if quantity is more than 0, returns to the previous step
     * else Navigate to cart.
     */
    private fun onProceed() {
        removeAndContinue()
    }

    /**
     * Removes the checkout button observer.
     */
    public override fun onCleared() {
        // Without this the host LiveData would keep referencing this view model and keep calling
        // onProceed after it is cleared.
        checkoutHost.checkoutButtonClickedLD.removeObserver(checkoutButtonObserver)
        super.onCleared()
    }

    /**
     * removeAndContinue
     * Removes all unavailable items from cart and request for cart
     */
    private fun removeAndContinue() {
        viewModelScope.launch {
            _itemFalloutLiveData.postValue(ItemFalloutData.Loading)
            // The list is rebuilt from what the checkout currently reports instead of reusing the
            // displayed one.
            val cartItems =
                buildUnresolvedItemsList().map { it.cartItem }
            cartHelper.removeCartItemListFromCart(
                cartItems,
                BasketType.FULFILLABLE
            )
            // The remaining cart quantity after removal chooses the route: for example 3 returns
            // to the previous step, while 0 posts BackToCart.
            val cartQuantityWithData = cartHelper.getCartQuantitiesWithData(
                clickListCheckout.getCheckoutModality(),
                BasketType.FULFILLABLE,
                clickListCheckout.modalityType
            )
            itemFalloutAnalyticsManager.sendStartNavigationForRemoveAndContinue()

            if (cartQuantityWithData > 0) {
                returnToPreviousStep()
            } else {
                _itemFalloutLiveData.postValue(ItemFalloutData.BackToCart)
            }
        }
    }

    /**
     * buildItemFalloutAlertMsg
     * Builds the AlertMessage entity by parsing the Item fallout Alert toggle message
     */
    private fun buildItemFalloutAlertMsg(): ItemFalloutAlertMsg {
        // The feature value is one string split by the #HEADER#, #MSG# and #URL# markers.
        val itemFalloutAlertMsgToggleString =
            configurationComponent.getBootstrapFeatureValue(
                BootstrapFeatureWrapper.BootstrapFeature.ITEM_FALLOUT_ALERT_MSG
            )

        return when {
            // A null or blank value yields a hidden alert with all fields null and sends no
            // analytics.
            itemFalloutAlertMsgToggleString.isNullOrBlank() -> {
                ItemFalloutAlertMsg(false, null, null, null)
            }
            else -> {
                // For "#HEADER#Note#MSG#Sold out#URL#x" this gives header "Note" and msg "Sold
                // out"; when a marker is missing, substringAfter and substringBefore return the
                // whole input, so text without #MSG# ends up in msg with its markers.
                val headerMsg =
                    itemFalloutAlertMsgToggleString.substringAfter(HEADER_BLOCK)
                        .substringBefore(
                            MSG_BLOCK
                        )
                val msg =
                    itemFalloutAlertMsgToggleString.substringAfter(MSG_BLOCK).substringBefore(
                        URL_BLOCK
                    )
                val urlToggleValue =
                    if (itemFalloutAlertMsgToggleString.contains(URL_BLOCK)) {
                        itemFalloutAlertMsgToggleString.substringAfter(URL_BLOCK).extractBannerizedURL()
                    } else {
                        null
                    }
                // Item Fallout Alert Message is displayed. Thus Analytics is fired.
                itemFalloutAnalyticsManager.fireDisplayAlertScenario(msg)
                // showAlert depends only on the message; a header or URL alone does not show the
                // alert.
                return ItemFalloutAlertMsg(
                    msg.isNotBlank(),
                    headerMsg,
                    msg,
                    urlToggleValue
                )
            }
        }
    }

    /**
     * extractBannerizedURL
     * This step resolves the bannerization of the url string.
     * Returns null if the URL is blank or invalid
     */
    private fun String.extractBannerizedURL(): String? {
        // Blank text returns null without bannerizing; otherwise the bannerized string is kept
        // only if URLUtil.isValidUrl accepts it.
        if (isNotBlank()) {
            val bannerizedURL =
                BannerizeHelper.bannerize(
                    this,
                    taltelinContext
                )
            if (URLUtil.isValidUrl(bannerizedURL)) {
                return bannerizedURL
            }
        }
        return null
    }

    /**
     * setupUnresolvedItemsList
     * Sets up the list used by the item fallout screen RecyclerView
     */
    internal suspend fun setupUnresolvedItemsList(fireAnalyticsEvent: Boolean) {
        // The button stays disabled while the list is built, and stays disabled if the list turns
        // out empty.
        checkoutHost.enableCheckoutButton(false)
        val unresolvedItemWrapperList = buildUnresolvedItemsList()
        handleUnresolvedItems(unresolvedItemWrapperList, fireAnalyticsEvent)
    }

    /**
     * Builds the list of unavailable items used by the item fallout RecyclerView
     */
    internal suspend fun buildUnresolvedItemsList(): List<UnresolvedItemWrapper> {
        val unresolvedItemWrapperList = mutableListOf<UnresolvedItemWrapper>()
        val relevantEntities = clickListCheckout.getUnavailableEntities()
        // Null or empty entities give an empty list, which makes handleUnresolvedItems move back a
        // step.
        if (relevantEntities.isNullOrEmpty()) {
            return unresolvedItemWrapperList
        }
        // associateBy keeps the last entity for each UPC, so duplicates collapse into one entry; a
        // null UPC key is dropped by the filter below.
        val relevantEntityMap = relevantEntities.associateBy { it.upc }

        val upcList: List<String> = relevantEntityMap.keys.filterNotNull()
        val cartItemList = getUnavailableCartItems(upcList)

        // One wrapper per cart item returned, in the cart helper's order; isSubstitutable defaults
        // to false when no entity matches the item's UPC.
        cartItemList.forEach { cartItem ->
            val relevantEntity = relevantEntityMap[cartItem.upc]
            unresolvedItemWrapperList.add(
                UnresolvedItemWrapper(
                    relevantEntity?.isSubstitutable ?: false,
                    cartItem,
                    cartItem.upc
                )
            )
        }

        return unresolvedItemWrapperList
    }

    /**
     * Looks up the fulfillable basket items with these UPCs for the current checkout modality and
     * modality type.
     */
    internal suspend fun getUnavailableCartItems(upcList: List<String>): List<CartItem> =
        cartHelper.getCartItemsByUpc(
            upcList,
            clickListCheckout.getCheckoutModality(),
            BasketType.FULFILLABLE, clickListCheckout.modalityType
        )

    /**
     * Markers that split the alert feature string into header, message and URL parts.
     */
    companion object {
        private const val HEADER_BLOCK = "#HEADER#"
        private const val MSG_BLOCK = "#MSG#"
        private const val URL_BLOCK = "#URL#"
    }

    /**
     * Screen states: Loading while work runs, ItemsRetrieved with rows to show, BackToCart when
     * the cart is empty after removal.
     */
    sealed class ItemFalloutData {
        data class ItemsRetrieved(
            val unresolvedItemWrapperList: List<UnresolvedItemWrapper>,
            val shipOrder: Boolean,
            val alertMessage: ItemFalloutAlertMsg
        ) : ItemFalloutData()
        object BackToCart : ItemFalloutData()
        object Loading : ItemFalloutData()
    }

    /**
     * Alert content for the screen; header, message and url are all null when the feature value is
     * blank.
     */
    data class ItemFalloutAlertMsg(
        val showAlert: Boolean,
        val header: String?,
        val message: String?,
        val url: String?
    )
}
