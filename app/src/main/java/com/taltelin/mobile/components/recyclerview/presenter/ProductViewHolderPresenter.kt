/*
 * Turns one product's view model into calls on a product list cell. Each bind method reads the
 * stored model and the caller's flags, then tells the attached view what to show or hide. bind
 * must run before any other bind method: it fills the lateinit model field and computes the
 * aisle-location flag that the category, aisle and accessibility texts read. The
 * unavailable-fulfillment message comes from an ordered list of FulfilmentTextGenerator objects;
 * the first whose determine call updates the view wins, and if none does the message is hidden.
 * Cart mode, sign-in state and the availability-message toggle are read once and cached.
 */
package com.taltelin.mobile.components.recyclerview.presenter

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.components.product_inventory.InventoryType
import com.taltelin.mobile.components.product_inventory.ProductInventoryViewModel
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.components.recyclerview.contract.ProductViewHolderContract
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import java.util.Objects

/**
 * View Holder presenter layer
 */
class ProductViewHolderPresenter(private val taltelinContext: TaltelinContext) : ProductViewHolderContract.Presenter() {
    /**
     * Set only by bind; any other bind method called first throws because this lateinit field is
     * still uninitialized.
     */
    private lateinit var productViewModel: ProductViewModel
    /**
     * Nullable, and every use goes through a safe call, so presenter calls made before attachView
     * leave the screen unchanged.
     */
    private var view: ProductViewHolder? = null
    /**
     * Derived in bind from both the remote feature flag and the caller's flag; false until bind
     * runs.
     */
    private var showAisleLocations = false
    /**
     * Copied from the model in bindListIcon and then counted up by announceListIncrement, so it
     * can run ahead of the model until the next bind.
     */
    private var listQuantity = 0

    override fun attachView(view: ProductViewHolder) {
        Objects.requireNonNull<ProductViewHolder>(view)
        this.view = view
    }

    override fun bindCategoryAndAisleDescription(
        defaultCategoryName: String?,
        categoryFirst: Boolean,
        showProductCategory: Boolean
    ) {
        val aisleCategoryText = getAisleCategoryText(defaultCategoryName, categoryFirst, showAisleLocations)
        if (showAisleLocations || showProductCategory) {
            // When both flags are false the view is left as it was rather than cleared.
            view?.bindCategoryAndAisleDescription(aisleCategoryText)
        }
    }

    override fun bind(showAisleLocation: Boolean, productViewModel: ProductViewModel) {
        this.productViewModel = productViewModel
        // Both conditions must hold: the caller may ask for aisle locations, but the feature flag
        // can still turn them off.
        showAisleLocations = ConfigurationClient.isBootstrapFeatureEnabled(
            taltelinContext,
            BootstrapFeatureWrapper.BootstrapFeature.AISLE_LOCATIONS_FEATURE_ID) && showAisleLocation
        view?.showTitle(productViewModel.displayTitle)
        bindPriceChangeAlertIcon(productViewModel)
        bindImage()
    }

    override fun onSubComButtonClicked() {
        // A subcom limit means a non-empty subcomLimitText, so clicks do nothing for products
        // without one.
        if (hasSubcomLimit()) {
            view?.showSubcomInfoDialog(productViewModel.subcomLimitText)
        }
    }

    private fun bindPriceChangeAlertIcon(productViewModel: ProductViewModel) {
        if (productViewModel.isPriceChanged) {
            view?.showPriceChangeAlertIcon()
        } else {
            view?.hidePriceChangeAlertIcon()
        }
    }

    override fun bindPrice(isFromCartFlow: Boolean, showPrice: Boolean, pricePrefix: String?) {
        if (!showPrice) {
            view?.hidePrice()
            return
        }

        // The caller's prefix is applied to the price model before it is wrapped, so the view
        // receives a prefixed price.
        val productPriceViewModel = getProductPriceViewModel(pricePrefix, isFromCartFlow)
        view?.bindPrice(productPriceViewModel)
    }

    private fun getProductPriceViewModel(
        pricePrefix: String?,
        isFromCartFlow: Boolean
    ): ProductPriceViewModel {
        val priceModel = productViewModel.priceModel
        priceModel.setPricePrefix(pricePrefix)
        val model = ProductPriceViewModel(priceModel)
        model.setIsFromCartFlow(isFromCartFlow)
        return model
    }

    override fun bindProductInventory(
        addToList: Boolean,
        fromModifyOrder: Boolean,
        isFromCartFlow: Boolean,
        fromRepurchaseRegulars: Boolean,
        fromPastPurchaseFlow: Boolean,
        currentFulfillment: FulfillmentType?
    ) {
        // Flow flags are checked in priority order, so one cell always gets exactly one type. For
        // example, addToList and fromModifyOrder both true gives ORDER.
        val inventoryType = getInventoryType(addToList, fromRepurchaseRegulars, fromModifyOrder)

        // Decided before the inventory model is built, because both the inventory view and the
        // list icon depend on it.
        val shouldDisplayListInventory = shouldDisplayListInventory(fromPastPurchaseFlow, isFromCartFlow)

        // An explicit fulfillment from the caller overrides the modality stored on the product.
        val currentModalityType = getCurrentModalityType(currentFulfillment)

        val productInventoryQuantity = productViewModel.productInventoryQuantity
        val fulfillmentOptions = productViewModel.fulfillmentOptions
        val hasSubcomLimit = hasSubcomLimit()

        val productInventoryViewModel = ProductInventoryViewModel(
            inventoryType,
            productInventoryQuantity,
            currentModalityType,
            fulfillmentOptions,
            hasSubcomLimit
        )

        // The inventory view and the list icon both use the modality-adjusted type from the
        // inventory model, not the raw flow type computed above.
        bindProductInventory(productInventoryViewModel, shouldDisplayListInventory, fromPastPurchaseFlow)

        bindListIcon(productInventoryViewModel.getInventoryTypeBasedOnModality(), shouldDisplayListInventory)
    }

    override fun bindSubComButton(showSubComButton: Boolean) {
        if (hasSubcomLimit() && showSubComButton) {
            view?.showSubComButton(productViewModel.subcomLimitText)
        } else {
            view?.hideSubComButton()
        }
    }

    private fun hasSubcomLimit() = !productViewModel.subcomLimitText.isNullOrEmpty()

    override fun bindInventoryMessages(
        showAvailabilityMessages: Boolean,
        showAisleCategory: Boolean,
        currentFulfillment: FulfillmentType?
    ) {
        // Both message areas are cleared first, so a recycled cell never keeps messages from the
        // product it showed before.
        view?.hideAvailabilityMessages()
        view?.hideUnAvailableFulfillmentMessage()
        // With the availability-message toggle off the messages stay hidden. bindFulfillment is
        // the complement: it hides its own area only when this toggle is on.
        if (!showNewInventoryAvailabilityMessage) return
        // Outside cart mode the aisle or category line stands in for availability messages.
        if (!cartToggleEnabled) {
            bindAisleCategoryMessage(showAisleCategory)
        } else {
            bindInventoryAvailabilityMessages(showAvailabilityMessages)
        }
    }

    private fun bindInventoryAvailabilityMessages(showAvailabilityMessages: Boolean) {
        if (showAvailabilityMessages) {
            view?.showAvailabilityMessages(productViewModel.availabilityMessages)
        }
    }

    /**
     * Lazy values are computed on first access and kept for this presenter's lifetime, so a change
     * of cart mode afterwards is not seen here.
     */
    private val cartToggleEnabled: Boolean by lazy {
        taltelinContext.getComponent(UserModalityManager::class.java).isCartEnabled()
    }
    /**
     * Cached like cartToggleEnabled, so a sign-in or sign-out after the first read does not change
     * this presenter's choices.
     */
    private val isAuthenticated: Boolean by lazy {
        taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated
    }
    /**
     * Selects between the newer availability messages and the older fulfillment strings in
     * bindInventoryMessages, bindFulfillment and bindAccessibilityString.
     */
    private val showNewInventoryAvailabilityMessage: Boolean by lazy {
        taltelinContext.getComponent(ConfigurationComponent::class.java)
            .isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_AVAILABILITY_INVENTORY_MESSAGE)
    }

    private fun bindAisleCategoryMessage(showAisleCategory: Boolean) {
        if (isAuthenticated) {
            if (productViewModel.isSoldInStore && showAisleCategory) {
                // Always includes the aisle location, whatever the field flag set in bind.
                val aisleCategoryText = getAisleCategoryText(null, false, true)
                view?.showAisleCategoryMessage(aisleCategoryText)
            }
        }
    }

    /**
     * The banner model is built fresh from the product's offer text and display template each time
     * it is shown.
     */
    override fun bindPromotionalBanner(showPromotionalBanner: Boolean) {
        if (showPromotionalBanner) {
            view?.showPromotionalBanner(getPromotionalBannerViewModel())
        } else {
            view?.hidePromotionalBanner()
        }
    }

    private fun getPromotionalBannerViewModel(): ProductPromotionalBannerViewModel {
        val offerText = productViewModel.offerText
        val displayTemplate = productViewModel.displayTemplate
        return ProductPromotionalBannerViewModel(offerText, displayTemplate)
    }

    private fun bindProductInventory(
        productInventoryViewModel: ProductInventoryViewModel,
        shouldDisplayListInventory: Boolean,
        fromPastPurchaseFlow: Boolean
    ) {
        val inventoryTypeBasedOnModality = productInventoryViewModel.getInventoryTypeBasedOnModality()
        // Case order: a hidden list inventory wins first; then list inventory, or any product with
        // a UPC, is shown. The exception is a past-purchase cart cell whose sellable UPC is null
        // or empty, which stays hidden. A non-list type without a UPC is hidden.
        if (inventoryTypeBasedOnModality == InventoryType.LIST && !shouldDisplayListInventory) {
            hideProductInventory()
        } else if (inventoryTypeBasedOnModality == InventoryType.LIST || productViewModel.hasUpc()) {
            if (inventoryTypeBasedOnModality == InventoryType.CART &&
                fromPastPurchaseFlow && productViewModel.sellableUpc.isNullOrEmpty()) {
                hideProductInventory()
            } else {
                view?.bindProductInventoryView(productInventoryViewModel)
            }
        } else {
            hideProductInventory()
        }
    }

    private fun hideProductInventory() {
        view?.hideProductInventoryView()
    }

    /**
     * Starts from CART and overrides it in priority order: repurchase regulars, then modify order,
     * then add to list.
     */
    private fun getInventoryType(addToList: Boolean, fromRepurchaseRegulars: Boolean, fromModifyOrder: Boolean): InventoryType {
        var inventoryType = InventoryType.CART
        if (fromRepurchaseRegulars) {
            inventoryType = InventoryType.REGULARS
        } else if (fromModifyOrder) {
            inventoryType = InventoryType.ORDER
        } else if (addToList) {
            inventoryType = InventoryType.LIST
        }
        return inventoryType
    }

    private fun shouldDisplayListInventory(fromPastPurchaseFlow: Boolean, isFromCartFlow: Boolean): Boolean {
        // False in the cart flow. In the past-purchase flow it is true only if the product allows
        // add-to-list. Every other flow gives true.
        return !isFromCartFlow && !(fromPastPurchaseFlow && !productViewModel.isShowAddToList)
    }

    override fun bindReadOnlyQuantity(
        qtyLabel: String,
        addToList: Boolean,
        actionListener: ProductViewHolder.ItemActionListener?,
        showQuantity: Boolean
    ) {
        // A read-only quantity always wins over the list and cart counts and ignores showQuantity
        // and the listener.
        if (productViewModel.hasReadOnlyQuantity()) {
            view?.showAndSetQuantityText(qtyLabel, productViewModel.readOnlyQuantity)
        } else {
            val listQuantity = productViewModel.listQuantity
            val cartQuantity = productViewModel.cartQuantity
            // Any action listener hides the quantity text, even when showQuantity is true.
            if (actionListener != null) {
                view?.hideQuantityText()
            } else if (showQuantity) {
                // addToList picks the list count, otherwise the cart count; zero is shown as "0".
                val qty = if (addToList) listQuantity else cartQuantity
                view?.showAndSetQuantityText(qtyLabel, qty.toString())
            } else {
                view?.hideQuantityText()
            }
        }
    }

    override fun bindSellerInformation() {
        if (shouldDisplaySellerInformation()) {
            view?.showSellerInformation(productViewModel.sellerName)
        } else {
            view?.hideSellerInformation()
        }
    }

    /**
     * Builds the cell's spoken description from up to fifteen parts in a fixed order. Parts are
     * joined by ", ", and an empty part still adds its delimiter.
     */
    override fun bindAccessibilityString(
        fromModifyOrder: Boolean,
        categoryFirst: Boolean,
        showProductCategory: Boolean,
        defaultCategoryName: String,
        showBanner: Boolean,
        showPrice: Boolean,
        fulfillmentText: String,
        availabilityMessagesContentDescription: String
    ) {

        val totalCartQuantity = productViewModel.totalCartQuantity
        val listQuantity = productViewModel.listQuantity
        val title = productViewModel.displayTitle
        val primaryCategoryName = productViewModel.getPrimaryCategoryName(defaultCategoryName)
        val primaryAisleDescription = productViewModel.primaryAisleDescription
        val isAddedFromCircular = productViewModel.isAddedFromCircular

        // The empty string is the fallback the helper returns when the cart quantity is zero or
        // below, leaving that part blank.
        val quantityInCart = ""
        val cartQuantityAccessibilityString = getCartQuantityAccessibilityString(
            totalCartQuantity,
            fromModifyOrder,
            quantityInCart
        )

        val quantityOnList = ""
        val listQuantityAccessibilityString =
            getListQuantityAccessibilityString(listQuantity, quantityOnList)

        val quantityForReadOnly = ""
        val readOnlyQuantityAccessibilityString =
            getReadOnlyQuantityAccessibilityString(productViewModel, quantityForReadOnly)

        var priceAccessibilityString = ""
        // Price is left out of the description for items added from a circular, even when the
        // price is shown.
        if (showPrice && !isAddedFromCircular) {
            priceAccessibilityString = view?.getPriceAccessibilityString() ?: ""
        }

        var bannerAccessibilityString = ""
        if (showBanner) {
            // Rebuilds the same banner model bindPromotionalBanner uses, so the spoken banner
            // matches the shown one.
            bannerAccessibilityString = view?.getBannerAccessibilityString(getPromotionalBannerViewModel()) ?: ""
        }

        var categoryAccessibilityText = ""
        // Empty unless aisle locations were enabled in bind.
        val aisleLocationAccessibilityText =
            getAisleLocationAccessibilityText(primaryAisleDescription)
        if (showProductCategory) {
            categoryAccessibilityText = "Category, $primaryCategoryName, "
        }
        var first = categoryAccessibilityText
        var second = aisleLocationAccessibilityText
        // Mirrors getAisleCategoryText: categoryFirst false puts the aisle location before the
        // category.
        if (!categoryFirst) {
            first = aisleLocationAccessibilityText
            second = categoryAccessibilityText
        }

        val fulfillmentString = view?.getAccessibilityString()

        val hasSubcomLimit = hasSubcomLimit()
        var inventoryType = ""
        // The same subcom check drives both the high-demand phrase and the limit text, so they
        // always appear together.
        if (hasSubcomLimit) {
            inventoryType = "In high demand and may be unavailable"
        }

        var featuredLabel = ""
        if (productViewModel.hasFeaturedLabel()) {
            featuredLabel = "Featured Product"
        }

        var subcomLimitText = ""
        if (hasSubcomLimit) {
            subcomLimitText = productViewModel.subcomLimitText
        }

        var sellerInformation = ""
        if (shouldDisplaySellerInformation()) {
            sellerInformation = "Sold & Shipped by: ${productViewModel.sellerName}"
        }
        // Follows the same toggle as bindInventoryMessages, so the spoken text matches whichever
        // message style is on screen.
        val fulfillmentDescription = if (showNewInventoryAvailabilityMessage) {
            availabilityMessagesContentDescription
        } else {
            fulfillmentText
        }

        val stringBuilder = (title + FULFILLMENT_DELIMITER_COMMA + priceAccessibilityString + FULFILLMENT_DELIMITER_COMMA +
                bannerAccessibilityString + FULFILLMENT_DELIMITER_COMMA + inventoryType + FULFILLMENT_DELIMITER_COMMA
                + subcomLimitText + FULFILLMENT_DELIMITER_COMMA + first + FULFILLMENT_DELIMITER_COMMA +
                second + FULFILLMENT_DELIMITER_COMMA + sellerInformation + FULFILLMENT_DELIMITER_COMMA +
                fulfillmentDescription + FULFILLMENT_DELIMITER_COMMA + featuredLabel +
                FULFILLMENT_DELIMITER_COMMA + readOnlyQuantityAccessibilityString + FULFILLMENT_DELIMITER_COMMA +
                cartQuantityAccessibilityString + FULFILLMENT_DELIMITER_COMMA + listQuantityAccessibilityString +
                FULFILLMENT_DELIMITER_COMMA + fulfillmentString)

        view?.setCellContentDescription(stringBuilder)
    }

    private fun bindImage() {
        // Fuel items show a fixed icon instead of loading a thumbnail.
        if (productViewModel.isFuel) {
            view?.showFuelIcon()
        } else {
            view?.loadImage(productViewModel.primaryThumbnailUrl)
        }
    }

    /**
     * The fulfillment's string form is looked up as a modality value; a null fulfillment, or a
     * null lookup result, falls back to the product's own modality.
     */
    private fun getCurrentModalityType(currentFulfillment: FulfillmentType?) =
        currentFulfillment?.let { ModalityType.byValue(it.toString()) } ?: productViewModel.modalityType

    /**
     * This method is dependent on authentication state to show fulfillment strings if item is only available In store
     */
    override fun bindFulfillment(
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>,
        fromModifyOrder: Boolean,
        fulfillmentType: FulfillmentType?,
        fromPastPurchaseFlow: Boolean,
        fromCancelledOrderFlow: Boolean,
        addToList: Boolean,
        showFulfillmentAvailableMessage: Boolean,
        showFulfillmentUnAvailableMessage: Boolean
    ) {
        // With the new availability messages on, or for a product without a UPC, both the
        // available and unavailable fulfillment lines are hidden.
        if (showNewInventoryAvailabilityMessage || !productViewModel.hasUpc()) {
            view?.hideFulfillment()
            return
        }

        // The available line is bound first, then the unavailable message, which may hide its own
        // area independently.
        bindAvailableFulfillments(showFulfillmentAvailableMessage, fulfillmentDisplayStringMap)

        bindUnavailableFulfillment(
            fromModifyOrder,
            fromPastPurchaseFlow,
            fromCancelledOrderFlow,
            addToList,
            showFulfillmentUnAvailableMessage,
            fulfillmentDisplayStringMap,
            fulfillmentType
        )
    }

    private fun bindUnavailableFulfillment(
        fromModifyOrder: Boolean,
        fromPastPurchaseFlow: Boolean,
        fromCancelledOrderFlow: Boolean,
        addToList: Boolean,
        showFulfillmentUnAvailableMessage: Boolean,
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>,
        currentFulfilmentType: FulfillmentType?
    ) {
        // Built in priority order; each generator's determine call both tests a condition and, on
        // a match, updates the view.
        val textBindingStrategies = mutableListOf<FulfilmentTextGenerator>()

        if (showFulfillmentUnAvailableMessage) {
            if (isAuthenticated) {
                textBindingStrategies.addAll(
                    getUnavailabilityMessageForAuthenticatedState(
                        fromPastPurchaseFlow,
                        fromModifyOrder,
                        fromCancelledOrderFlow,
                        addToList,
                        currentFulfilmentType,
                        fulfillmentDisplayStringMap
                    )
                )
            } else {
                // Signed-out users get only the not-for-sale check.
                textBindingStrategies.add(productNotForSaleTextGenerator())
            }
        }

        // firstOrNull stops at the first generator returning true, so later generators never run
        // or touch the view. If none matches, or the list is empty, the unavailable message is
        // hidden.
        textBindingStrategies.firstOrNull { it.determine() } ?: view?.hideUnAvailableFulfillmentMessage()
    }

    private fun getUnavailabilityMessageForAuthenticatedState(
        fromPastPurchaseFlow: Boolean,
        fromModifyOrder: Boolean,
        fromCancelledOrderFlow: Boolean,
        addToList: Boolean,
        currentFulfilmentType: FulfillmentType?,
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>
    ): ArrayList<FulfilmentTextGenerator> {
        val textBindingStrategies = arrayListOf<FulfilmentTextGenerator>()

        // Flow flags are exclusive in priority order: past purchase, modify order, cancelled
        // order, then the default browse case.
        when {
            fromPastPurchaseFlow -> {
                textBindingStrategies.addAll(getPastPurchaseFulfilmentTextGenerators())
            }

            fromModifyOrder -> {
                textBindingStrategies.addAll(getModifyOrderFulfilmentGenerators(currentFulfilmentType))
            }

            fromCancelledOrderFlow -> {
                textBindingStrategies.addAll(getCancelledOrderFulfillmentGenerators(addToList))
            }

            else -> {
                if (cartToggleEnabled) {
                    // With no active modality no generators are added, so the caller hides the
                    // unavailable message.
                    getChosenFulfillment()?.let {
                        textBindingStrategies.addAll(
                            getUnavailableFulfilmentTextGenerators(
                                it,
                                fulfillmentDisplayStringMap
                            )
                        )
                    }
                } else {
                    // Outside cart mode the in-store rules apply without consulting the active
                    // modality.
                    textBindingStrategies.addAll(getInStoreFulfillmentTextGenerators())
                }
            }
        }

        return textBindingStrategies
    }

    /**
     * Get fulfillment messages for in store
     */
    private fun getInStoreFulfillmentTextGenerators() = listOf(

        object : FulfilmentTextGenerator {
            // The three checks cover every case in turn. Not sold in store with options gives the
            // not-sold-in-store message; not sold in store without options gives the not-for-sale
            // message; sold in store gives the aisle line.
            override fun determine(): Boolean {
                if (!productViewModel.isSoldInStore && productViewModel.fulfillmentOptions.isNotEmpty()) {
                    view?.showNotSoldInStoreMessage()
                    return true
                }
                return false
            }
        },

        productNotForSaleTextGenerator(),

        object : FulfilmentTextGenerator {
            override fun determine(): Boolean {
                if (productViewModel.isSoldInStore) {
                    val aisleCategoryMessage = getAisleCategoryText(null, false, true)
                    view?.showAisleCategoryMessage(aisleCategoryMessage)
                    return true
                }
                return false
            }
        }
    )

    /**
     * Builds "category - aisle" or "aisle - category" when aisle locations are on and a category
     * exists. For example, "Dairy" and "Aisle 5" with categoryFirst give "Dairy - Aisle 5".
     * Without a category it is the aisle description alone. When aisle locations are off it is the
     * category name alone.
     */
    private fun getAisleCategoryText(
        defaultCategoryName: String?,
        categoryFirst: Boolean,
        showAisleLocations: Boolean
    ): String {
        // The default name is passed to the model, which decides whether it is used.
        val primaryCategoryName = productViewModel.getPrimaryCategoryName(defaultCategoryName)
        val primaryAisleDescription = productViewModel.primaryAisleDescription

        return if (showAisleLocations) {
            if (primaryCategoryName != null)
                if (categoryFirst) "$primaryCategoryName - $primaryAisleDescription" ?: primaryAisleDescription
                else "$primaryAisleDescription - $primaryCategoryName" ?: primaryAisleDescription
            else
                primaryAisleDescription
        } else {
            primaryCategoryName
        }
    }

    /**
     * Get fulfillment messages for past purchase flow
     */
    private fun getPastPurchaseFulfilmentTextGenerators(): List<FulfilmentTextGenerator> {
        return listOf(
            object : FulfilmentTextGenerator {
                override fun determine(): Boolean {
                    // An unavailable message code takes precedence over the in-store-only one.
                    if (productViewModel.messageCode?.isUnavailable == true) {
                        view?.showItemUnavailableForSale()
                        return true
                    }
                    return false
                }
            },
            object : FulfilmentTextGenerator {
                override fun determine(): Boolean {
                    // The in-store-only message applies only in cart mode.
                    if (cartToggleEnabled && productViewModel.messageCode?.isInstoreOnly == true) {
                        view?.showInStoreOnlyFulfillment()
                        return true
                    }
                    return false
                }
            }
        )
    }

    /**
     * Get fulfilment messages for modify order flow
     */
    private fun getModifyOrderFulfilmentGenerators(currentFulfilmentType: FulfillmentType?) =
        listOf(
            object : FulfilmentTextGenerator {
                override fun determine(): Boolean {
                    // Shows the modify-order message when the current fulfillment's string form is
                    // absent from the product's options. A null options list also counts as
                    // absent.
                    if (!itemFulfillmentMatchesSearchFulfillment(
                            productViewModel.fulfillmentOptions,
                            currentFulfilmentType
                        )
                    ) {
                        view?.showUnavailableFulfilmentMessageForModifyOrderFlow()
                        return true
                    }
                    return false
                }
            }
        )

    /**
     * Get fulfillment messages for cancelled order flow
     */
    private fun getCancelledOrderFulfillmentGenerators(addToList: Boolean): List<FulfilmentTextGenerator> {
        // Only elvetro and home delivery survive this filter. Names that FulfillmentType.byName
        // cannot resolve are dropped.
        val supportedFulfillmentsTypes =
            mapToAllowedFulfillmentTypes(productViewModel.fulfillmentOptions, ALLOWED_FULFILLMENT_OPTIONS)
        // True only in cart mode when the product offers elvetro or home delivery. Ship to home
        // does not count here.
        val isFulfilmentNonEmpty = cartToggleEnabled && supportedFulfillmentsTypes.isNotEmpty()
        return listOf(
            object : FulfilmentTextGenerator {
                override fun determine(): Boolean {
                    // Unavailable only when the item is neither sold in store nor offers ship to
                    // home.
                    if (!productViewModel.isSoldInStore && !hasShipToHomeFulfillment(productViewModel.fulfillmentOptions)) {
                        view?.showItemUnavailableForSale()
                        return true
                    }
                    return false
                }
            },
            object : FulfilmentTextGenerator {
                override fun determine(): Boolean {
                    // "In store only" is shown when the item is sold in store, is not ship-to-home
                    // only, has no elvetro or delivery in cart mode, and this is not the
                    // add-to-list flow.
                    if (
                        productViewModel.isSoldInStore &&
                        !isShipToHomeOnly(productViewModel.fulfillmentOptions) &&
                        !isFulfilmentNonEmpty &&
                        !addToList
                    ) {
                        view?.showInStoreOnlyFulfillment()
                        return true
                    }
                    return false
                }
            }
        )
    }

    /**
     * Exactly one option, and it is ship to home; a list holding ship to home twice does not
     * count.
     */
    private fun isShipToHomeOnly(fulfillmentOptions: List<String>) =
        fulfillmentOptions.size == 1 && hasShipToHomeFulfillment(fulfillmentOptions)

    /**
     * Compares raw option strings against the enum's string form.
     */
    private fun hasShipToHomeFulfillment(fulfillmentOptions: List<String>) =
        fulfillmentOptions.contains(FulfillmentType.SHIP_TO_HOME.toString())

    private fun getUnavailableFulfilmentTextGenerators(
        currentFulfillment: String,
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>
    ): List<FulfilmentTextGenerator> {
        return when {
            // An empty modality value yields no generators, so the unavailable message ends up
            // hidden.
            currentFulfillment.isEmpty() -> emptyList()

            // The in-store modality reuses the same rules as non-cart mode.
            isChosenFulfillmentEqualToInStore(currentFulfillment) -> getInStoreFulfillmentTextGenerators()

            else -> getUnavailableModalityFulfillmentTextGenerators(fulfillmentDisplayStringMap, currentFulfillment)
        }
    }

    private fun getUnavailableModalityFulfillmentTextGenerators(
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>,
        currentFulfillment: String
    ) = listOf(
        productNotForSaleTextGenerator(),

        object : FulfilmentTextGenerator {
            override fun determine(): Boolean {
                // The modality's string value is compared directly with the product's option
                // strings.
                if (isSelectedModalityNotApplicableForProduct(currentFulfillment)) {
                    // With no display string for the modality the generator returns false, so the
                    // chain moves on and may end by hiding the message.
                    getFulfilmentByName(fulfillmentDisplayStringMap, currentFulfillment)?.let {
                        view?.showUnAvailableFulfillmentMessage(it)
                        return true
                    }
                }
                return false
            }
        }
    )

    private fun getChosenFulfillment(): String? {
        // Reads the modality fresh on each call, unlike the cached cart-mode flag.
        return taltelinContext.getComponent(UserModalityManager::class.java)?.activeModality?.modalityType?.value
    }

    private fun getFulfilmentByName(
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>,
        currentFulfilment: String
    ): String? {
        // Null when the name does not resolve to a FulfillmentType or the map has no display
        // string for it.
        return FulfillmentType.byName(currentFulfilment)?.let { fulfillmentDisplayStringMap[it] }
    }

    private fun isChosenFulfillmentEqualToInStore(it: String) =
        it == ModalityType.IN_STORE.value

    /**
     * A new instance is made for each list, but every instance applies the same rule: not sold in
     * store and no fulfillment options at all.
     */
    private fun productNotForSaleTextGenerator() = object : FulfilmentTextGenerator {
        override fun determine(): Boolean {
            if (!productViewModel.isSoldInStore && productViewModel.fulfillmentOptions.isEmpty()) {
                view?.showItemUnavailableForSale()
                return true
            }
            return false
        }
    }

    private fun isSelectedModalityNotApplicableForProduct(currentFulfilment: String): Boolean {
        val fulfillmentOptions = productViewModel.fulfillmentOptions
        // True when the product's options do not list the selected modality, including when they
        // are empty.
        return !fulfillmentOptions.contains(currentFulfilment)
    }

    private fun bindAvailableFulfillments(
        showFulfillmentAvailableMessage: Boolean,
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>
    ) {
        // Keeps elvetro, home delivery and ship to home in displayOrder order. The filter is
        // applied before the showFulfillmentAvailableMessage check, so it runs even when the line
        // is hidden.
        val mapToAllowedFulfillmentTypes =
            mapToAllowedFulfillmentTypes(productViewModel.fulfillmentOptions, ALLOWED_AVAILABLE_FULFILLMENT_OPTIONS)
                .sortedBy { it.displayOrder }

        if (showFulfillmentAvailableMessage) {
            // Signed-in users outside cart mode never see the available-fulfillment line.
            if (isAuthenticated && !cartToggleEnabled) {
                view?.hideAvailableFulfillments()
            } else if (mapToAllowedFulfillmentTypes.isNotEmpty()) {
                view?.showAvailableFulfillments(
                    getAvailableFulfillmentString(
                        mapToAllowedFulfillmentTypes,
                        fulfillmentDisplayStringMap
                    )
                )
            } else if (productViewModel.isSoldInStore) {
                // No allowed option but sold in store falls back to the fixed in-store text.
                view?.showAvailableFulfillments(AVAILABLE_ONLY_IN_STORE)
            } else {
                view?.hideAvailableFulfillments()
            }
        } else {
            view?.hideAvailableFulfillments()
        }
    }

    private fun getAvailableFulfillmentString(
        mapToAllowedFulfillmentTypes: List<FulfillmentType>,
        fulfillmentDisplayStringMap: Map<FulfillmentType, String>
    ): String {
        // One type gives "X Only". Two or more join all but the last with ", " and add the last
        // after " & " plus "Available". For example, A, B and C give "A, B & C Available".
        return if (mapToAllowedFulfillmentTypes.size < 2) {
            mapToAllowedFulfillmentTypes
                .map {
                    fulfillmentDisplayStringMap[it]
                }.joinToString(postfix = " Only")
        } else {
            val firstList = mapToAllowedFulfillmentTypes.dropLast(1)

            val obj = mapToAllowedFulfillmentTypes.last()
            val fulfillmentValue =
                fulfillmentDisplayStringMap[obj]

            firstList
                .map {
                    fulfillmentDisplayStringMap[it]
                }.joinToString(separator = FULFILLMENT_DELIMITER_COMMA).plus("$FULFILLMENT_DELIMITER$fulfillmentValue Available")
        }
    }

    private fun shouldDisplaySellerInformation(): Boolean {
        val isPassListThruMarketPlaceSellerEnabled = isMarketPlaceEnabled
        // The seller line needs both the marketplace toggle and a non-empty seller name.
        return isPassListThruMarketPlaceSellerEnabled && !productViewModel.sellerName.isNullOrEmpty()
    }

    /**
     * A getter, not a lazy value, so the toggle is read again on every access.
     */
    private val isMarketPlaceEnabled
        get() = taltelinContext.getComponent(ConfigurationComponent::class.java)
            .isFeatureToggleEnabled(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_MARKET_PLACE
            )

    private fun bindListIcon(inventoryType: InventoryType, shouldDisplayListInventory: Boolean) {
        listQuantity = productViewModel.listQuantity

        if (shouldDisplayListIcon(inventoryType, shouldDisplayListInventory)) {
            if (productViewModel.isAddedToList) {
                val quantity = listQuantity
                // The second argument is true while the quantity is at most 999. For example, 999
                // gives true and 1000 gives false.
                view?.showListQuantityIcon(quantity, quantity <= MAX_CART_AND_LIST_ITEM_QUANTITY)
            } else {
                view?.showAddToListIcon()
            }
        } else {
            view?.hideListIcon()
        }
    }

    private fun shouldDisplayListIcon(
        inventoryType: InventoryType,
        shouldDisplayListInventory: Boolean
    ) = InventoryType.CART == inventoryType && shouldDisplayListInventory

    override fun announceListIncrement() {
        // Pre-increment announces the new count and keeps it. Two calls after binding 3 announce 4
        // and then 5.
        view?.announceListIncrement(++listQuantity)
    }

    private fun getAisleLocationAccessibilityText(aisleDescription: String?): String {
        // Empty unless aisle locations were enabled in bind; the trailing ", " is part of the
        // text.
        return if (showAisleLocations) "located in $aisleDescription, " else ""
    }

    private fun getListQuantityAccessibilityString(listQuantity: Int, quantityOnList: String): String {
        // Zero or a negative count returns the caller's fallback instead of a phrase. For example,
        // 2 gives "2 items on your list".
        return if (listQuantity > 0) {
            listQuantity.toString().plus(" items on your list")
        } else {
            quantityOnList
        }
    }

    private fun getReadOnlyQuantityAccessibilityString(productViewModel: ProductViewModel, quantityForReadOnly: String): String {
        return if (productViewModel.hasReadOnlyQuantity()) {
            "quantity ".plus(productViewModel.readOnlyQuantity)
        } else {
            quantityForReadOnly
        }
    }

    /**
     * For example, 3 in the modify-order flow gives "3 items in your order."; otherwise it ends
     * with "cart.".
     */
    private fun getCartQuantityAccessibilityString(cartQuantity: Int, fromModifyOrder: Boolean, quantityInCart: String): String {
        return if (cartQuantity > 0) {
            cartQuantity.toString()
                .plus(" items in your ").plus(if (fromModifyOrder) "order." else "cart.")
        } else {
            quantityInCart
        }
    }

    override fun unBindClickListener() {
        view?.disableClickListener()
    }

    /**
     * Compares the string form of the current fulfillment type against the product's option
     * strings.
     */
    private fun itemFulfillmentMatchesSearchFulfillment(
        fulfillments: List<String>?,
        currentFulfilmentType: FulfillmentType?
    ) = fulfillments != null && fulfillments.contains(currentFulfilmentType.toString())

    /**
     * Implementations act inside determine: on a match they update the view and return true, which
     * stops the search in bindUnavailableFulfillment.
     */
    interface FulfilmentTextGenerator {
        fun determine(): Boolean
    }

    companion object {
        private const val AVAILABLE_ONLY_IN_STORE = "Only Available In Store"
        private const val FULFILLMENT_DELIMITER = " & "
        private const val FULFILLMENT_DELIMITER_COMMA = ", "

        /**
         * Public, unlike the other constants; bindListIcon compares the list quantity against it.
         */
        const val MAX_CART_AND_LIST_ITEM_QUANTITY = 999

        private val ALLOWED_FULFILLMENT_OPTIONS = listOf(
            FulfillmentType.ELVETRO,
            FulfillmentType.HOME_DELIVERY,
        )

        private val ALLOWED_AVAILABLE_FULFILLMENT_OPTIONS = listOf(
            FulfillmentType.ELVETRO,
            FulfillmentType.HOME_DELIVERY,
            FulfillmentType.SHIP_TO_HOME
        )
        /**
         * Input order and duplicates are kept. Names that FulfillmentType.byName cannot resolve
         * are dropped, because the allowed lists hold only real types.
         */
        private fun mapToAllowedFulfillmentTypes(fulfillmentOptions: List<String>, allowedFulfillmentList: List<FulfillmentType>): List<FulfillmentType> {
            return fulfillmentOptions
                .map {
                    FulfillmentType.byName(it)
                }.filter {
                    allowedFulfillmentList.contains(it)
                }
        }
    }
}
