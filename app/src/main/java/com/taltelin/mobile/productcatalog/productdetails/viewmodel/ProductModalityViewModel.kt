/*
 * Turns stepper taps from a product's modality drawer into cart changes through CartHelper and
 * reports the results to the UI through LiveData fields for quantity, special instructions,
 * errors, price adjustments and time slots. onProductAction picks add, save or remove from the
 * stepper action and the new quantity, runs the cart call in viewModelScope, and then posts the
 * resulting quantity. Adds and updates also send an add-to-cart analytics scenario. Switching
 * modality asks ProductModalityInteractor for the cart state of that fulfillment, with this view
 * model passed as the listener, so the answer comes back through onCartResultSuccess or
 * onCartResultFailure. The other public methods are standalone helpers for quantity-limit checks,
 * fulfillment lookup, price view models and a feature toggle.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticsSearchInfo
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartItemsForSingleProduct
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.commons.viewmodel.ProductPriceModel
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToCartCoupon
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.viewmodel.TimeSlotHelper
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.components.ProductModalityInteractor
import com.taltelin.mobile.productcatalog.productdetails.domain.PriceAdjustment
import com.taltelin.mobile.productcatalog.productdetails.model.CartValidationResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * View model for interact with product modality data
 */
class ProductModalityViewModel @Inject constructor(
    private val timeSlotHelper: TimeSlotHelper,
    private val cartHelper: CartHelper,
    private var productModalityInteractor: ProductModalityInteractor,
    private val configurationComponent: ConfigurationComponent,
    private val analyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    val taltelinContext: TaltelinContext
) : ViewModel(), ProductModalityInteractor.ProductModalityListener {

    /**
     * Field-injected after construction, so it must be set before any add or update runs;
     * sendAddOrUpdateAnalytics reads it and would throw if it were still uninitialized.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * used to perform update quantity
     */
    val cartQty: MutableLiveData<Int> = MutableLiveData()

    /**
     * used to perform update special instructions
     */
    val specialInstructions: MutableLiveData<String> = MutableLiveData()

    /**
     * Set to true only by onCartResultFailure; nothing in this class resets it to false.
     */
    val addToCartError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * When non-null, buildCartItem copies it onto each CartItem it builds, so it reaches removals;
     * addItemToCart overwrites the copied id with an empty string before adding.
     */
    var itemId: String? = null

    /**
     * Filled by refreshMockPriceAdjustments with one entry per modality in pickup, delivery, ship
     * order.
     */
    val priceAdjustments = MutableLiveData<List<PriceAdjustment>>()

    /**
     * Posted to by TimeSlotHelper.handleFulfillmentResponse when updateTimeSlotDescription runs.
     */
    val timeSlotLiveData = MutableLiveData<ModalityViewState>()

    /**
     * Used to get the [Modality] matching the selected modality type
     */
    fun getSelectedModality(
        taltelinContext: TaltelinContext,
        selectedModalitySelection: String
    ): Modality? = runBlocking(Dispatchers.IO) {
        // runBlocking on the IO dispatcher blocks the calling thread until the modality lookup
        // returns, which lets this method return the Modality directly instead of suspending. The
        // string is converted with ModalityType.byValue before the lookup.
        taltelinContext.getComponent(UserModalityManager::class.java).getModalityByType(
            ModalityType.byValue(selectedModalitySelection)
        )
    }

    /**
     * Used to update the stepper whether adding, removing or
     * attempting to check if the product exists in the cart to update.
     * @see KdsStepper.StepperAction
     */
    fun onProductAction(
        stepperAction: KdsStepper.StepperAction,
        cartQty: Int,
        productCartQty: Int,
        specialInstructions: String,
        product: EnrichedProduct,
        currentModality: Modality?,
        productAnalytic: ProductAnalytic?,
        selectedModalitySelection: String,
        basketType: BasketType,
        basketID: String,
        position: Int,
        searchInfo: SearchInfo?
    ) {
        // The cart calls are suspend functions, so they run in viewModelScope and are cancelled
        // with the view model; the method itself returns before the cart call finishes.
        viewModelScope.launch {
            when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> {
                    // cartQty is the quantity after the tap. A first increment from 0 to 1 takes
                    // the add path, which posts 1; an increment to 3 goes through saveItemIfNeeded
                    // with the new and previous quantities.
                    if (cartQty == 1) {
                        addToCart(
                            cartQty,
                            specialInstructions,
                            product,
                            productAnalytic,
                            currentModality,
                            selectedModalitySelection,
                            basketType,
                            basketID,
                            position,
                            searchInfo
                        )
                    } else {
                        saveItemIfNeeded(
                            cartQty,
                            productCartQty,
                            specialInstructions,
                            product,
                            productAnalytic,
                            currentModality,
                            selectedModalitySelection,
                            basketType,
                            basketID,
                            position,
                            searchInfo
                        )
                    }
                }
                KdsStepper.StepperAction.DECREMENT -> {
                    // Decrementing to 0 removes the item; decrementing from 3 to 2 saves the lower
                    // quantity through saveItemIfNeeded instead.
                    if (cartQty < 1) {
                        removeFromCart(
                            specialInstructions,
                            currentModality,
                            product,
                            productAnalytic,
                            selectedModalitySelection,
                            basketType
                        )
                    } else {
                        saveItemIfNeeded(
                            cartQty,
                            productCartQty,
                            specialInstructions,
                            product,
                            productAnalytic,
                            currentModality,
                            selectedModalitySelection,
                            basketType,
                            basketID,
                            position,
                            searchInfo
                        )
                    }
                }
            }
        }
    }

    /**
     * Used to refresh mock price adjustment values
     */
    fun refreshMockPriceAdjustments() {
        // The fee list is read once and indexed by position: 0 for pickup, 1 for delivery and 2
        // for ship.
        val modalityPrices = timeSlotHelper.getModalityFeePrices()
        // Only the ship entry passes a fixed third argument; pickup and delivery pass null.
        val priceAdjustments = arrayListOf(
            PriceAdjustment(ModalityType.PICKUP, timeSlotHelper.getModalityFeePriceForPosition(modalityPrices, 0), null),
            PriceAdjustment(ModalityType.DELIVERY, timeSlotHelper.getModalityFeePriceForPosition(modalityPrices, 1), null),
            PriceAdjustment(
                ModalityType.SHIP,
                timeSlotHelper.getModalityFeePriceForPosition(modalityPrices, 2),
                -14.95
            )
        )

        // postValue lets this run from any thread, and observers receive the list on the main
        // thread.
        this.priceAdjustments.postValue(priceAdjustments)
    }

    /**
     * Callback when the cart returns successful from [getCartQuantityWithFulfillment]
     * @param cartItemsForSingleProduct used to get the modality's quantity to set in list
     * (i.e delivery, pickup, ship) and special instructions
     * @param fulfillmentType modality selection string (i.e delivery, pickup, ship)
     * @param specialInstructionsFromView used to fill in special instructions when switching modalities or
     * null if no current modality is selected
     */
    override fun onCartResultSuccess(
        cartItemsForSingleProduct: CartItemsForSingleProduct,
        fulfillmentType: String,
        specialInstructionsFromView: String?
    ) {
        // The cart's stored instructions are the fallback when the view has nothing different to
        // offer.
        val specialInstructions = cartItemsForSingleProduct.specialInstructions
        // The quantity is taken per fulfillment type, so switching from delivery to pickup shows
        // the pickup quantity of the same product.
        cartQty.postValue(cartItemsForSingleProduct.getCartQuantity(fulfillmentType))
        // Text typed in the view wins when it is non-blank and differs from the cart's value. For
        // example, view "no onions" with cart "" posts "no onions", while a null or blank view
        // value posts the cart's instructions.
        if (specialInstructionsFromView.isNullOrBlank().not() && specialInstructions != specialInstructionsFromView) {
            this.specialInstructions.postValue(specialInstructionsFromView)
        } else {
            this.specialInstructions.postValue(specialInstructions)
        }
    }

    /**
     * Callback when the cart returns failure from [getCartQuantityWithFulfillment]
     */
    override fun onCartResultFailure() {
        // Observers of addToCartError are the only signal of a failed cart lookup; cartQty and
        // specialInstructions keep their previous values.
        addToCartError.postValue(true)
    }

    /**
     * Used to remove a product from the cart
     */
    private suspend fun removeFromCart(
        specialInstructions: String,
        currentModality: Modality?,
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic?,
        selectedModalitySelection: String,
        basketType: BasketType
    ): Int {
        // Builds the item with quantity 0 for the selected fulfillment; productAnalytic and
        // currentModality are accepted but not read here.
        val updatedProduct = buildCartItem(0, specialInstructions, product, selectedModalitySelection)
        cartHelper.removeCartItemFromCart(updatedProduct, basketType)
        // Posting 0 right after the removal call puts the stepper back to zero.
        cartQty.postValue(0)
        return 0
    }

    /**
     * used to add a product to the cart
     */
    private suspend fun addToCart(
        productCartQty: Int,
        specialInstructions: String,
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic?,
        currentModality: Modality?,
        selectedModalitySelection: String,
        basketType: BasketType,
        basketID: String,
        position: Int,
        searchInfo: SearchInfo?
    ): Int {
        // The first argument becomes the item quantity, so onProductAction passes its cartQty,
        // which is 1 on this path.
        if (addItemToCart(
                productCartQty,
                specialInstructions,
                product,
                productAnalytic,
                currentModality,
                selectedModalitySelection,
                basketType,
                basketID,
                position,
                searchInfo
            )
        ) {
            // The stepper is set to 1 whenever addItemToCart returns true.
            cartQty.postValue(1)
            return 1
        } else {
            return 0
        }
    }

    /**
     * Builds the CartItem passed to every cart call. The fulfillment string is used both as a
     * constructor argument and as itemFulfillment, which addItemToCart later checks against
     * ship-to-home.
     */
    private fun buildCartItem(
        cartQuantity: Int,
        specialInstructions: String,
        product: EnrichedProduct,
        selectedModalitySelection: String
    ) = CartItem(product, selectedModalitySelection).apply {
        this.specialInstructions = specialInstructions
        this.cartQuantity = cartQuantity
        itemFulfillment = selectedModalitySelection
        // The qualified this refers to the view model's itemId rather than the CartItem's own
        // itemId.
        this@ProductModalityViewModel.itemId?.let { this.itemId = it }
    }

    /**
     * Used to add a product to the cart
     */
    private suspend fun addItemToCart(
        cartQuantity: Int,
        specialInstructions: String,
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic?,
        currentModality: Modality?,
        selectedModalitySelection: String,
        basketType: BasketType,
        basketID: String,
        position: Int,
        searchInfo: SearchInfo?
    ): Boolean {
        // The built item carries the requested quantity and instructions.
        val updatedProduct = buildCartItem(cartQuantity, specialInstructions, product, selectedModalitySelection)
        // Clears any item id copied from the view model, so the add or update call receives an
        // empty id.
        updatedProduct.itemId = ""
        // Search context is included in analytics only when searchInfo is present; otherwise the
        // event is marked as not from search.
        val searchLocationType: AddToCartSearch =
            searchInfo?.addToCartAnalyticsSearchInfo() ?: AddToCartSearch.IsNotFromSearch
        // Store and division numbers come from the current modality and are null when no modality
        // is selected. The result reports whether this was the first add of the product, which the
        // analytics use.
        val result = cartHelper.addOrUpdateProductToCart(
            updatedProduct,
            currentModality?.storeNumber,
            currentModality?.divisionNumber,
            basketType,
            ModalityType.byValue(selectedModalitySelection)
        )

        val initialAdd = result.initialAdd

        // Analytics are sent only after the cart call has returned, so initialAdd reflects what
        // the cart actually did.
        sendAddOrUpdateAnalytics(
            updatedProduct,
            initialAdd,
            selectedModalitySelection,
            currentModality?.modalityType,
            basketID,
            searchLocationType,
            position,
            productAnalytic
        )

        // Special instructions are written separately from the add call. This is skipped for
        // ship-to-home fulfillment and when itemFulfillment is null.
        updatedProduct.itemFulfillment?.let {
            if (it != FulfillmentType.SHIP_TO_HOME.toString()) {
                cartHelper.updateSpecialInst(
                    updatedProduct.upc,
                    specialInstructions,
                    basketType,
                    null
                )
            }
        }
        // Returns true on every path that reaches this line, so callers such as addToCart always
        // take their success branch.
        return true
    }

    /**
     * Returns the selected fulfillment detail
     */
    fun findSelectedFulfillmentDetail(
        fulfillmentDetails: List<FulfillmentDetail>,
        modalityTypeText: String
    ): FulfillmentDetail? {
        // Matches on the display name of each detail's type and returns the first match, or null
        // for an empty list or no match.
        return fulfillmentDetails.firstOrNull { fulfillmentDetail ->
            fulfillmentDetail.type.displayName == modalityTypeText
        }
    }

    /**
     * used to save the item in the cart when the quantity changed or is above zero
     */
    private suspend fun saveItemIfNeeded(
        cartQty: Int,
        productCartQty: Int,
        specialInstructions: String,
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic?,
        currentModality: Modality?,
        selectedModalitySelection: String,
        basketType: BasketType,
        basketID: String,
        position: Int,
        searchInfo: SearchInfo?
    ): Int {
        // The cart is written when the quantity changed or stays above zero. The only skipped case
        // is a new quantity of 0 that equals the previous quantity, for example 0 and 0.
        if (cartQty != productCartQty || cartQty > 0) {
            addItemToCart(
                cartQty,
                specialInstructions,
                product,
                productAnalytic,
                currentModality,
                selectedModalitySelection,
                basketType,
                basketID,
                position,
                searchInfo
            )
        }
        // The quantity is posted even when no cart write happened, so the stepper always shows
        // what the caller passed.
        this.cartQty.postValue(cartQty)
        return cartQty
    }

    /**
     * Builds one AddToCartScenario for a single product and sends it through analyticsManager.
     */
    private fun sendAddOrUpdateAnalytics(
        updateProduct: CartItem,
        initialAdd: Boolean,
        selectedModalitySelection: String,
        currentModalityType: ModalityType?,
        basketID: String,
        addToCartSearch: AddToCartSearch,
        position: Int,
        productAnalytic: ProductAnalytic?
    ) {
        // The event is fixed as a product-details add-to-cart on the item details page, not from a
        // mega event, recipe, filter or post-order flow.
        AddToCartScenario(
            event = AddToCartEvent.AddToCart,
            componentName = AddToCartComponentName.ProductDetails,
            pageName = AnalyticsPageName.Products.ItemDetails,
            products = listOf(
                updateProduct.addToCartAnalyticProduct(
                    initialAdd = initialAdd,
                    megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                    productModality = ModalityType.byValue(selectedModalitySelection),
                    activeModality = currentModalityType ?: ModalityType.defaultModalityType,
                    numberOfUnits = updateProduct.cartQuantity,
                    recipeInfo = ProductRecipe.IsNotRecipe,
                    selectedCategory = productAnalytic?.selectedCategory
                )
            ),
            basketIDType = BasketIDType.Cart(basketID),
            search = addToCartSearch,
            filter = AddToCartFilter.IsNotFromFilter,
            postOrder = AddToCartPostOrder.IsNotFromPostOrder,
            itemIndex = position + 1,
            coupons = updateProduct.couponDetails?.associatedCoupons?.map { it.toAnalyticsAddToCartCoupon() }?.let(::ArrayList)
        ).let(analyticsManager::sendScenarioAnalytics)
    }

    /**
     * analytics for modality selection, then refreshes the cart quantity for the fulfillment
     */
    fun changeModalitySelection(
        product: EnrichedProduct,
        fulfillment: String,
        productAnalytic: ProductAnalytic?,
        pageName: AnalyticsPageName,
        specialInstructionsFromView: String?
    ) {
        // Sends the modality-selection analytics first, using -1 as the adapter position when
        // productAnalytic is null, and then starts the cart lookup.
        analyticsWrapper.sendSelectModalityAnalytics(pageName, product, productAnalytic?.adapterPosition ?: -1)
        getCartQuantityWithFulfillment(
            product,
            fulfillment,
            specialInstructionsFromView
        )
    }

    /**
     * Used to get the cart quantity depending on the fulfillment type
     */
    fun getCartQuantityWithFulfillment(product: EnrichedProduct, fulfillmentType: String, specialInstructionsFromView: String?) {
        // Passes this view model as the listener, so the result arrives through
        // onCartResultSuccess or onCartResultFailure rather than a return value.
        productModalityInteractor.getCartQuantityWithFulfillment(
            product.upc,
            fulfillmentType,
            specialInstructionsFromView,
            this
        )
    }

    /**
     * Without a selected detail the limit is 999. The warning covers the last two allowed
     * quantities: with a limit of 10, quantities 9 and 10 warn and 8 or 11 succeed.
     */
    fun validateMinMaxCartQty(newCartQty: Int, selectedFulfillmentDetail: FulfillmentDetail?): CartValidationResult {
        val maxQty = selectedFulfillmentDetail?.maxOrderQty ?: 999

        return if(newCartQty >= maxQty - 1 && newCartQty <= maxQty) {
            CartValidationResult.MAX_QTY_WARNING
        } else {
            CartValidationResult.SUCCESS
        }
    }

    /**
     * Uses 999 as the limit when the detail is null. A limit of exactly 999, whether defaulted or
     * set on the detail, warns only at 998 or above; any other limit, such as 50, warns for every
     * quantity.
     */
    fun validateSubComLimitText(newCartQty: Int, selectedFulfillmentDetail: FulfillmentDetail?): CartValidationResult {
        val maxQty = selectedFulfillmentDetail?.maxOrderQty ?: 999
        return if (maxQty == 999) {
            if (newCartQty >= 998) return CartValidationResult.MAX_QTY_WARNING
             CartValidationResult.SUCCESS
        } else {
            CartValidationResult.MAX_QTY_WARNING
        }
    }

    /**
     * Returns the launched Job, so a caller can wait for or cancel the time slot update.
     */
    fun updateTimeSlotDescription() = viewModelScope.launch { timeSlotHelper.handleFulfillmentResponse(timeSlotLiveData) }

    /**
     * analytics for expanding the modality drawer
     */
    fun sendExpandDrawerAnalytics(
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic?,
        pageName: AnalyticsPageName,
        componentName: ComponentName
    ) {
        // As with modality selection, a null productAnalytic is reported as adapter position -1.
        analyticsWrapper.sendExpandModalityAnalytics(pageName, product, productAnalytic?.adapterPosition ?: -1, componentName)
    }

    /**
     * check FF to see if SNAP EBT modality should be in the modality list
     */
    fun showSnapEBT(): Boolean {
        // Reads the SNAP EBT feature toggle from configuration on each call.
        return configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_SNAP_EBT)
    }

    /**
     * build price viewmodel for the product
     */
    fun getPriceViewModel(product: EnrichedProduct, modalityType: ModalityType, isFromCartFlow: Boolean): ProductPriceViewModel {
        // The third argument is fixed to false for every product and modality.
        val productPriceModel = ProductPriceModel(product, modalityType, false)
        // Builds a new ProductPriceViewModel on each call, set to show the promo price only, carry
        // the cart-flow flag, and hide the per-unit price.
        return ProductPriceViewModel(productPriceModel).apply {
            displayPromoPriceOnly = true
            setIsFromCartFlow(isFromCartFlow)
            hidePricePerUnit()
        }
    }
}
