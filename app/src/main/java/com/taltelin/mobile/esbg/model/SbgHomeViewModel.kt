/*
 * Backs the scan-bag-go home screen by turning barcode scans into product lookups or scale routes,
 * keeping the bag list and toolbar totals current, and coordinating the scanner, bottom sheets,
 * tap-to-view and checkout state. Bag data flows one way: each emission of the bag manager's
 * bagLiveData runs onBagItemsRepoChange, which replaces currentBagItems and then posts toolbar
 * data, the action toggle pair and the categorized product lists. The two sheet-state setters and
 * tap-to-view feed updateScannerState, which posts a FreezeScanner command through the shared home
 * communicator. onConfigureNewSession fixes an order: load the store configuration, check the bag,
 * check for an audit, then post StartScanning. Most observable writes use postValue, so a getter
 * read straight after a write can still return the earlier value.
 */
package com.taltelin.mobile.esbg.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.analyticsMonetizationDetails
import com.taltelin.mobile.analytics.events.transforms.deliveryEligibility
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.pickupEligibility
import com.taltelin.mobile.analytics.events.transforms.shipEligibility
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsModality
import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsmanager.UserFacingErrorEvent
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.sendScenarioAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StartCheckoutProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartCheckoutComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartCheckoutScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ToggleItComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ToggleItScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.components.network_notification.NetworkStatus
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithStandardCoupons
import com.taltelin.mobile.esbg.analytics.EsbgAnalytics
import com.taltelin.mobile.esbg.interactors.SbgBagManager
import com.taltelin.mobile.esbg.repository.SbgAuditManager
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.store.domain.ScaleType
import com.taltelin.mobile.store.model.StoreId
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.dm7.barcodescanner.zbar.Result

/**
 * Collaborators come in by injection; the bag manager is the source of bag contents, product
 * lookup and quantity restrictions, while the analytics objects only receive events and feed
 * nothing back into screen state.
 */
@Suppress("TooManyFunctions")
internal class SbgHomeViewModel @Inject constructor(
    private val sbgBagManager: SbgBagManager,
    networkMonitor: NetworkMonitor,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val sbgConfigurationManager: SbgConfigurationManager,
    private val analyticsManager: AnalyticsManager,
    private val analyticHolder: AnalyticHolder,
    private val esbgAnalytics: EsbgAnalytics,
    private val userModalityManager: UserModalityManager,
    private val sbgAuditManager: SbgAuditManager,
) : ViewModel() {

    /**
     * The Product details (if any) that was retrieved as a result of a product scan
     */
    private var productDetails = MutableLiveData<SbgEnrichedProduct?>()
    /**
     * Read-only view of the scanned product; writes go through the sbgProductDetails property,
     * which posts asynchronously.
     */
    val liveProductDetails: LiveData<SbgEnrichedProduct?> = productDetails

    /**
     * Each chosen route is wrapped in Event and posted by updateRoutingState after
     * getRoutingOption decides between scale and product.
     */
    private val _routingState = MutableLiveData<Event<EsbgRoutingOption>> ()
    val routingState: LiveData<Event<EsbgRoutingOption>> = _routingState

    /**
     * Holds the estimated total and the item quantity shown for the bag
     */
    private var toolBarDataMutableLiveData = MutableLiveData<SbgToolbarData>()
    /**
     * Posted by updateBottomBarData after every bag rebuild, pairing the estimated total with the
     * formatted quantity text.
     */
    val sbgToolbarData: LiveData<SbgToolbarData> = toolBarDataMutableLiveData

    /**
     * Represents the state of fetching a scanned product's details
     */
    private var fetchProductDetails = SingleLiveEvent<Boolean?>()
    /**
     * Set to true before createSbgProduct suspends and back to false once it returns, through the
     * private fetchingDetails property.
     */
    val fetchingProductDetails: SingleLiveEvent<Boolean?> = fetchProductDetails

    /**
     * Fires true once, when onMaxErrorsFalse finds that a max-quantity error was seen earlier.
     */
    private val resolvedMaxQuantityErrorSingleLiveData = SingleLiveEvent<Boolean?>()
    val resolvedMaxQuantityErrorLiveData: LiveData<Boolean?> = resolvedMaxQuantityErrorSingleLiveData

    /**
     * Represents the state of a product that's not found based on the scanned item's details
     */
    private val productNotFound = SingleLiveEvent<Boolean?>()
    /**
     * Exposes the same SingleLiveEvent object as productNotFound, written through
     * sbgProductNotFound.
     */
    val itemNotFound = productNotFound

    /**
     * Boolean to allow checkout button visibility
     */
    private val showCheckout = SingleLiveEvent<Boolean>()
    /**
     * Same object as showCheckout; updateCheckoutButtonVisibility writes it whenever the bag sheet
     * settles.
     */
    val showCheckoutButton = showCheckout

    /**
     * Set sbg product sheet state and update the scanner and tap to view
     * state accordingly.
     */
    var sbgProductSheetState = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            // The field is stored before the checks below so that updateScannerState reads the new
            // sheet state.
            field = value
            // Any state other than collapsed, including dragging or settling, recomputes the
            // scanner freeze; expanded freezes it.
            if (value != BottomSheetBehavior.STATE_COLLAPSED) {
                updateScannerState()
            }

            // Any state but expanded asks for tap-to-view to be shown, so collapsing the product
            // sheet shows it again.
            if (value != BottomSheetBehavior.STATE_EXPANDED) {
                updateTapToViewVisibility(true)
            }
        }


    /**
     * Set sbg bag BottomSheetBehavior state and update the scanner state
     * when the sheet is collapsed or expanded.
     */
    var sbgBagBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            // Intermediate states such as dragging only store the value and touch the checkout
            // button logic, never the scanner.
            field = value
            if (value == BottomSheetBehavior.STATE_COLLAPSED || value == BottomSheetBehavior.STATE_EXPANDED) {
                updateScannerState()

                // Force focus on access node when bottomSheet expands
                if (sbgBagManager.isTalkBackEnabled) {
                    // Focus is requested only while TalkBack is on, and only for the two settled
                    // states that reach this branch.
                    updateBagFocus(value)
                }
            }
            updateCheckoutButtonVisibility()
        }

    /**
     * Boolean to allow tap to view visibility
     */
    @VisibleForTesting
    val tapToView = SingleLiveEvent<Boolean>()
    /**
     * Alias of tapToView; the VisibleForTesting field itself is the one updateScannerState reads.
     */
    val showTapToView = tapToView

    /**
     * boolean to show checkout button
     */
    private val sbgCheckOutButtonState = SingleLiveEvent<Boolean>()
    /**
     * Same object as sbgCheckOutButtonState, written through the sbgCheckoutButtonEnabled
     * property.
     */
    val sbgPayButtonState = sbgCheckOutButtonState

    /**
     * Communicates the operations the home screen must perform
     */
    private val sbgHomeCommunicator = MutableLiveData<ScanBagGoHomeCommunicator?>()
    /**
     * Carries the FreezeScanner, ShowPaymentPath and StartScanning commands posted by this class.
     */
    val scanBagGoHomeCommunicator: LiveData<ScanBagGoHomeCommunicator?> = sbgHomeCommunicator

    /**
     * Observable used to update the bag button when the bag bottom sheets state changes.
     */
    private val sbgBagFocus = MutableLiveData<Boolean>()
    val sbgBagFocusChange: LiveData<Boolean> = sbgBagFocus

    private fun updateBagFocus(bagState: Int) {
        // Posts true for every state but collapsed; since the setter only calls this for collapsed
        // or expanded, true here means expanded.
        sbgBagFocus.postValue(bagState != BottomSheetBehavior.STATE_COLLAPSED)
    }
    /**
     * Communicates the network connection status to interested listeners
     */
    val networkStatusLiveData: LiveData<Unit> = Transformations.map(networkMonitor) { networkStatus ->
        networkStatusChanged(networkStatus)
    }

    /**
     * Represents all Bag items that must be shown to Users
     */
    private val bagMediatorLiveData = MediatorLiveData<SbgCategorizedProduct>()
    /**
     * Fed only by the source added in init, so it emits after each completed rebuild of the bag.
     */
    val bagItemsLiveData: LiveData<SbgCategorizedProduct> = bagMediatorLiveData

    /**
     * Read from the bag manager on every access rather than cached, so observers attach to the
     * manager's own LiveData.
     */
    val itemRestrictionLiveData: LiveData<SbgBagManager.SbgQuantityErrorData>
        get() = sbgBagManager.hasQuantityRestrictionLiveData

    /**
     * Raised by sendMaxQuantitySeenAnalytic when restricted products exist and cleared by
     * onMaxErrorsFalse, so a resolved event fires at most once per error.
     */
    private var hadMaxQuantityError: Boolean = false

    /**
     * Holds the items from the last completed rebuild; checkIfBagHasWeighRequiredItems reads it
     * synchronously instead of querying the bag manager.
     */
    private val currentBagItems = mutableListOf<SbgEnrichedProduct>()

    /**
     * First element tells whether any bag item needs attention, second gives how many do.
     */
    private val _sbgActionTogglePair = MutableLiveData<Pair<Boolean, Int>> ()
    val sbgActionTogglePair: LiveData<Pair<Boolean, Int>> = _sbgActionTogglePair

    /**
     * tapToView is assigned directly instead of posted, so updateScannerState can read true at
     * once and the scanner starts out frozen until tap-to-view is dismissed.
     */
    init {
        // Tap to view is shown initially
        tapToView.value = true

        // As a MediatorLiveData source, the bag LiveData is only observed while bagItemsLiveData
        // has an active observer.
        bagMediatorLiveData.addSource(sbgBagManager.bagLiveData) { repoItems ->
            onBagItemsRepoChange(repoItems)
        }
    }

    private val _startScaleFlow = MutableLiveData<SbgEnrichedProduct?>()
    /**
     * A null value is allowed and means the scale flow starts without a specific product.
     */
    val startScaleFlow: LiveData<SbgEnrichedProduct?> = _startScaleFlow

    /**
     * Launches its own coroutine on every call, so calls from refreshBagItems and from the bag
     * source run separately. currentBagItems keeps its previous contents while
     * buildEnrichedProducts suspends.
     */
    private fun onBagItemsRepoChange(repoItems: List<SbgBagItem>?) = viewModelScope.launch {
        // A null repo list becomes empty, so the bag shows no items and the toolbar falls back to
        // DEFAULT_BAG_QUANTITY.
        val newItems = repoItems?.let { items ->
            sbgBagManager.buildEnrichedProducts(items)
        }.orEmpty()

        // The list is refilled in place rather than replaced, so the same instance stays
        // referenced by this class.
        currentBagItems.clear()
        currentBagItems.addAll(newItems)

        // All three derived values come from the same snapshot, so the toolbar, the toggle and the
        // lists agree with each other.
        updateBottomBarData(currentBagItems)
        buildActionTogglePair(currentBagItems)
        bagMediatorLiveData.postValue(buildCategorizedProducts(currentBagItems))
    }

    /**
     * allItems keeps everything, while the two sub-lists split items needing attention by weight
     * requirement. An item that needs attention, requires weight and is already weighed lands in
     * neither sub-list. Example: A needs attention, weight required, unweighed; B needs attention,
     * no weight; C needs attention, weighed; the result is weighRequired [A], rest [B], all [A, B,
     * C].
     */
    private fun buildCategorizedProducts(products: List<SbgEnrichedProduct>): SbgCategorizedProduct {
        return SbgCategorizedProduct(
            allItems = products.toMutableList(),
            weighRequiredItems = products.filter { it.needAttention && it.weightRequiredItem && !it.isWeighed }.toMutableList(),
            restOfActionRequiredItems = products.filter { it.needAttention && !it.weightRequiredItem }.toMutableList()
        )
    }

    /**
     * Example: five bag items of which two need attention posts (true, 2); an empty bag posts
     * (false, 0).
     */
    private fun buildActionTogglePair(products: List<SbgEnrichedProduct>) {
        val needAttentionProducts = products.filter {
            it.needAttention
        }
        if (needAttentionProducts.isEmpty()) {
            _sbgActionTogglePair.postValue(Pair(false, 0))
        } else {
            _sbgActionTogglePair.postValue(Pair(true, needAttentionProducts.size))
        }
    }

    /**
     * Call to get SBG configuration for the current session based on [StoreId]
     */
    private fun getSbgConfiguration() = viewModelScope.launch {

        // With no active modality the coroutine ends without a request, leaving the session
        // configuration as it was; onConfigureNewSession still continues after join.
        val activeModality = userModalityManager.activeModality ?: return@launch
        val sbgStoreId = activeModality.storeId

        val sbgConfiguration =
            sbgConfigurationManager.getScanBagGoStoreConfiguration(sbgStoreId)

        // Only a Success result is stored in the session preferences; any other result leaves them
        // unchanged.
        when(sbgConfiguration) {
            is SbgConfigurationManager.SbgConfigurationResults.Success -> {
                sbgCurrentSessionPreferences.setCurrentSessionConfigurations(sbgConfiguration.configuration)
            }
        }
    }

    /**
     * Gets all items from the repository again and posts a new list through the observable.
     */
    fun refreshBagItems() = viewModelScope.launch {
        // Goes through the same rebuild as the bag source, so the toolbar, the toggle and the
        // categorized list all refresh.
        onBagItemsRepoChange(sbgBagManager.getAllItemsFromRepo())
    }

    /**
     * Fetches any prices still needed.
     * Called when the device's connectivity status changes to Available
     */
    private fun fetchNeededPrices() = viewModelScope.launch {
        // Runs in the ViewModel scope, so the price fetch is cancelled when the ViewModel is
        // cleared.
        sbgBagManager.fetchNeededPrices()
    }

    /**
     * The scale type is read from session preferences on every call, so it reflects the
     * configuration stored by getSbgConfiguration.
     */
    fun hasToledoScalesEnabled() = sbgCurrentSessionPreferences.getCurrentSessionScaleType() == ScaleType.METTLERTOLEDO

    fun hasZigbeeScaleEnabled() = sbgCurrentSessionPreferences.getCurrentSessionScaleType() == ScaleType.ZIGBEE

    /**
     * Decides what to do when the Network Connectivity status received from [NetworkMonitor] changes
     * @param networkStatus the latest status emitted by [NetworkMonitor]
     */
    private fun networkStatusChanged(networkStatus: NetworkStatus) {
        // Only the Available status triggers work; every other status is ignored.
        if (networkStatus == NetworkStatus.Available) {
            fetchNeededPrices()
        }
    }

    /**
     * A product without coupon details reports zero coupons and a missing title reports an empty
     * name; yellowTag reflects a promo price for the in-store modality.
     */
    private fun sendScanAnalytics(product: SbgEnrichedProduct) {
        analyticsManager.sendScenarioAnalytics(
            ScanItemScenario(
                pageName = AnalyticsPageName.Search.Scanner,
                componentName = ScanItemComponent.ScanBagGo,
                itemType = AnalyticsObject.ItemType.Product(
                    listOf(
                        ProductValueBuilder.ScanItemProduct(
                            availableCoupons = product.couponDetails?.couponsCount ?: 0,
                            categoryCode = product.categoryIds?.toList().orEmpty(),
                            categoryDescription = product.categoryNames,
                            deliveryEligible = product.deliveryEligibility(),
                            itemWeightNeeded = product.weightRequiredItem,
                            isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                            name = product.title ?: "",
                            pickupEligible = product.pickupEligibility(),
                            shipEligible = product.shipEligibility(),
                            upc = product.upc,
                            yellowTag = product.isPromoPriceAvailable(ModalityType.IN_STORE),
                            isMonetized = product.analyticsMonetizationDetails()
                        )
                    )
                )
            )
        )
    }

    /**
     * Sends nothing when the product has no coupon details or no most relevant coupon.
     */
    fun sendLoadCouponAnalytics(couponScope: AnalyticsScopeWithStandardCoupons, enrichedProduct: EnrichedProduct, position: Int) {
        enrichedProduct.couponDetails?.mostRelevantCoupon?.let { mostRelevantCoupon ->
            analyticsManager.sendScenarioAnalytics {
                loadCouponScenario(mostRelevantCoupon, this@SbgHomeViewModel, couponScope, enrichedProduct, position)
            }
        }
    }

    /**
     * Same guard as the load variant: without a most relevant coupon no view event is sent.
     */
    fun sendViewCouponAnalytics(couponScope: AnalyticsScopeWithStandardCoupons, enrichedProduct: EnrichedProduct, position: Int) {
        enrichedProduct.couponDetails?.mostRelevantCoupon?.let { mostRelevantCoupon ->
            analyticsManager.sendScenarioAnalytics {
                viewCouponScenario(mostRelevantCoupon, this@SbgHomeViewModel, couponScope, enrichedProduct, position)
            }
        }
    }

    /**
     * Reports a failed scan as a product-category user-constraint error on the scanner page.
     */
    private fun sendScanErrorAnalytics(description: String, endPoint: String, responseCode: String) {
        analyticsManager.sendScenarioAnalytics(
            UserConstraintErrorScenario(
                componentName = ComponentName.ScanBagGo,
                pageName = AnalyticsPageName.Search.Scanner,
                listOf(
                    ErrorObject.UserConstraint(
                        category = AnalyticsObject.ErrorCategory.Product,
                        description = description,
                        endpoint = endPoint,
                        responseCode = responseCode
                    )
                )
            )
        )
    }

    /**
     * Order matters: the fetching flag is posted before the lookup, cleared after it returns, and
     * only then is the found or not-found result published.
     */
    fun processProductScanResult(result: Result) = viewModelScope.launch {
        fetchingDetails = true

        // Whether a Mettler Toledo scale is configured is passed along so the bag manager can
        // handle scale barcodes accordingly.
        val response = sbgBagManager.createSbgProduct(result, hasToledoScalesEnabled())
        fetchingDetails = false

        when(response) {
            is SbgBagManager.SbgProductResponse.SbgProductNotFound -> {
                // The not-found flag is posted before analytics so the screen reacts even if the
                // error details are missing.
                sbgProductNotFound = true
                val serviceErrorEvent: UserFacingErrorEvent.Builder? =
                    analyticHolder.getServiceErrorEventForFeature(ErrorEventConstants.PRODUCT_CATALOG)
                // Each missing part of the service error falls back to a constant; with no error
                // event at all the values sent are ERROR_SCANNING, NO_RELEVANT_VALUE and
                // NO_RESPONSE.
                sendScanErrorAnalytics(serviceErrorEvent?.getErrorMessage() ?: ERROR_SCANNING,
                    serviceErrorEvent?.getEndPoint() ?: NO_RELEVANT_VALUE,
                    serviceErrorEvent?.getResponseCode() ?: NO_RESPONSE)
            }
            is SbgBagManager.SbgProductResponse.SbgProductFound -> {
                // Analytics are sent first, then the product is posted and the not-found flag
                // reset so a stale not-found state does not linger.
                sendScanAnalytics(response.product)
                sbgProductDetails = response.product
                sbgProductNotFound = false
            }
        }
    }


    /**
     * The getter returns the last value dispatched to the pay button LiveData, not one still
     * waiting in postValue.
     */
    var sbgCheckoutButtonEnabled: Boolean?
        get() = sbgCheckOutButtonState.value
        set(value) {
            sbgCheckOutButtonState.postValue(value)
        }

    /**
     * The setter posts, so reading right after a write can return the previous product until the
     * main thread dispatches it.
     */
    var sbgProductDetails: SbgEnrichedProduct?
        get() = productDetails.value
        set(value) {
            productDetails.postValue(value)
        }

    /**
     * Private wrapper over fetchProductDetails so that only processProductScanResult changes the
     * fetching state.
     */
    private var fetchingDetails: Boolean?
        get() = fetchProductDetails.value
        set(value) {
            fetchProductDetails.postValue(value)
        }

    /**
     * A null product is ignored. When the bag already holds an unweighed item with the same UPC
     * nothing is added or updated; otherwise isInBag picks between adding a new line and updating
     * the existing one.
     */
    fun addToBag(enrichedSbgProduct: SbgEnrichedProduct?) = viewModelScope.launch {

        val product = enrichedSbgProduct ?: return@launch

        // Each unweighed bag item is matched on UPC, and isWeighed is checked again on the matched
        // item.
        val containsUnweightedItem = sbgBagManager.getUnweighedBagItems().any {
            it.upc == product.upc && !it.isWeighed
        }

        if (!containsUnweightedItem) {
            if (!product.isInBag) {
                sbgBagManager.addProductToBag(product)
            } else {
                sbgBagManager.updateItem(product)
            }
        }
    }

    fun removeFromBag(product: SbgEnrichedProduct) = viewModelScope.launch {
        sbgBagManager.removeItemFromBag(product)
    }

    /**
     * Quantity counts only items whose weight requirement is met, while the estimated total is
     * calculated from every bag item.
     */
    private fun updateBottomBarData(bagItems: List<SbgEnrichedProduct>) {

        // get valid items from cart that pass scale requirements
        val validScaleItems = bagItems.filter {
            (it.weightRequiredItem && it.isWeighed) || (!it.weightRequiredItem)
        }

        // get total quantity
        var quantity = 0
        // Example: a non-weighed item with quantity 3 plus an unweighed scale item with quantity 1
        // gives quantity 3.
        validScaleItems.forEach {
            quantity += it.productQuantityInBag
        }

        // Example: 120 units show as BAG_MAXIMUM_QUANTITY_TEXT, 0 shows DEFAULT_BAG_QUANTITY, and
        // 42 shows as "42"; exactly 99 still shows the plain number.
        val modifiedQuantity = when {
            quantity > BAG_MAXIMUM_QUANTITY -> BAG_MAXIMUM_QUANTITY_TEXT
            quantity == QUANTITY_ZERO -> DEFAULT_BAG_QUANTITY
            else -> quantity.toString()
        }

        // update bottom bar
        toolBarDataMutableLiveData.postValue(
            SbgToolbarData(
                sbgBagManager.calculateSbgBagEstimatedTotal(bagItems),
                modifiedQuantity
            )
        )
    }

    /**
     * Posted by processProductScanResult; the getter returns the last dispatched value.
     */
    var sbgProductNotFound: Boolean?
        get() = productNotFound.value
        set(value) {
            productNotFound.postValue(value)
        }

    /**
     * Debounces the item updates made through [onItemQuantityChanged].
     */
    private lateinit var updateItemDebounceJob: Job

    /**
     * Each call cancels the pending update and schedules a new one after UPDATE_DELAY, so only the
     * last change within the window reaches the bag manager. Example: changes at 0, 300 and 600 ms
     * lead to a single updateItem with the third product at about 1350 ms. The analytic is sent
     * only for changes made from the bag.
     */
    fun onItemQuantityChanged(sbgEnriched: SbgEnrichedProduct, fromBag: Boolean, itemAction: ItemAction) =
        viewModelScope.launch {
            // The first call has no job yet, so the lateinit property is checked before
            // cancelling.
            if (::updateItemDebounceJob.isInitialized) {
                updateItemDebounceJob.cancel()
            }
            // The job is a child of the outer launch, so cancelling it stops the delay before
            // updateItem runs.
            updateItemDebounceJob = launch {
                delay(UPDATE_DELAY)
                sbgBagManager.updateItem(sbgEnriched)
                if (fromBag) {
                    sendIncreaseItemAmountFromBagAnalytic(sbgEnriched)
                }
            }
        }

    /**
     * Takes the weigh path when the bag still holds unweighed weight-required items and a Zigbee
     * scale is configured; fromCheckout is true only on this path.
     */
    fun onCheckoutClick() {
        onProceedToCheckout(checkIfBagHasWeighRequiredItems(), true)
    }

    /**
     * Both flags default to false; onActionClickReceived relies on the default for fromCheckout.
     */
    @VisibleForTesting
    fun onProceedToCheckout(isWeighPath: Boolean = false, fromCheckout: Boolean = false) = viewModelScope.launch {
        sbgHomeCommunicator.postValue(ScanBagGoHomeCommunicator.ShowPaymentPath(isWeighPath, fromCheckout))
        // The checkout analytic runs in its own coroutine, so posting the payment path never waits
        // for the bag items to be built.
        sendStartCheckoutAnalytic()
    }

    /**
     * Returns false for an empty bag, and for any bag when Zigbee is not the session scale type,
     * since that check is part of every item's test.
     */
    private fun checkIfBagHasWeighRequiredItems(): Boolean {
        // Reads currentBagItems, which holds the items of the last completed bag rebuild.
        return currentBagItems.any { it.weightRequiredItem && !it.isWeighed && hasZigbeeScaleEnabled() }
    }

    /**
     * Freezes the scanner while a sheet is expanded or tap to view is showing
     */
    private fun updateScannerState() {
        // Freezes when either sheet is expanded or tap-to-view is showing; tapToView.value is the
        // last dispatched value, so a tap-to-view post still pending is not reflected yet.
        sbgHomeCommunicator.postValue(
            ScanBagGoHomeCommunicator.FreezeScanner(
                (
                        sbgProductSheetState == BottomSheetBehavior.STATE_EXPANDED
                                || sbgBagBottomSheetState == BottomSheetBehavior.STATE_EXPANDED
                                || tapToView.value == true
                        )
            )
        )
    }

    /**
     * Posted rather than set, so updateScannerState calls made in the same pass still see the
     * earlier tap-to-view value.
     */
    private fun updateTapToViewVisibility(tapView: Boolean) {
        tapToView.postValue(tapView)
    }

    /**
     * Handles the visibility of the checkout button.
     */

    private fun updateCheckoutButtonVisibility(){
        // Only the two settled bag-sheet states change the checkout button; dragging and settling
        // leave it as it was.
        when (sbgBagBottomSheetState) {
            BottomSheetBehavior.STATE_EXPANDED -> showCheckout.postValue(true)
            BottomSheetBehavior.STATE_COLLAPSED -> showCheckout.postValue(false)
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Requests the ESBG configuration for a new session, checks the bag and audit state, then starts scanning
     */
    fun onConfigureNewSession() {
        // getSbgConfiguration launches a separate coroutine that is joined. The bag check,
        // audit check and StartScanning therefore wait for the configuration request to finish.
        viewModelScope.launch {
            // join makes the bag and audit checks below run only after the configuration request,
            // including its Success handling, has finished.
            getSbgConfiguration().join()

            // The audit check follows the bag check, and StartScanning is posted last, after both
            // suspend calls return.
            sbgBagManager.checkIfShoppingBagExists(false)
            sbgAuditManager.checkIfSessionQualifiesForAudit()
            sbgHomeCommunicator.postValue(ScanBagGoHomeCommunicator.StartScanning)
        }
    }

    /**
     * Builds fresh bag items from the bag manager instead of using currentBagItems, and prices
     * every unit in the in-store modality.
     */
    fun sendViewBagAnalytics() = viewModelScope.launch {

        val sbgBagItems = sbgBagManager.buildBagItems()

        analyticsManager.sendScenarioAnalytics(
            ViewCartScenario(
                pageName = AnalyticsPageName.Menubar.BottomNavigation,
                component = ViewCartComponent.BottomNavigation,
                products = sbgBagItems.map {
                    // Each bag item becomes one view-cart product entry carrying its own quantity
                    // and eligibility flags.
                    ProductValueBuilder.ViewCartProduct(
                        categoryCode = it.categoryIds,
                        categoryDescription = it.categoryNames,
                        deliveryEligible = it.isDeliveryAvailable(),
                        name = it.primaryCategoryName,
                        numberOfUnits = it.productQuantityInBag,
                        pickupEligible = it.isPickupAvailable(),
                        productModalitySelected = IN_STORE_MODALITY.toAnalyticsModality(),
                        salePrice = it.getPromoUnitPriceOrRegularUnitPrice(IN_STORE_MODALITY).toDouble(),
                        shipEligible = it.isShipAvailable(),
                        upc = it.upc
                    )
                },
                basketIDType = basketId
            )
        )
    }

    /**
     * Recomputed on every access from the current session id, so each analytic carries the id of
     * the session active at that moment.
     */
    private val basketId: BasketIDType.ScanBagGo
        get() = BasketIDType.ScanBagGo(
            AnalyticStringFormatter.encodeBasketId(sbgBagManager.getSessionId())
        )

    /**
     * Maps the checked state onto the analytics toggled-state values for the cart page.
     */
    fun sendBagActionToggleAnalytics(checkedState: Boolean) {
        analyticsManager.sendScenarioAnalytics(
            ToggleItScenario(
                AnalyticsPageName.CartAndList.Cart,
                ToggleItComponent.Cart,
                if (checkedState) AnalyticsObject.ToggledState.True else AnalyticsObject.ToggledState.False
            )
        )
    }

    /**
     * weightedItems is true for any weight-required item, weighed or not, which differs from
     * checkIfBagHasWeighRequiredItems.
     */
    private fun sendStartCheckoutAnalytic() = viewModelScope.launch {
        val sbgBagItems = sbgBagManager.buildBagItems()
        val weightedItems = sbgBagItems.any { item ->
            item.weightRequiredItem
        }
        analyticsManager.sendScenarioAnalytics(StartCheckoutScenario(
            componentName = StartCheckoutComponent.Cart,
            pageName = AnalyticsPageName.CartAndList.Cart,
            products = sbgBagItems.map {
                // Uses the same in-store unit price as the view-cart analytic, with the modality
                // fixed to in-store.
                ProductValueBuilder.StartCheckoutProduct(
                    categoryCode = it.categoryIds,
                    categoryDescription = it.categoryNames,
                    name = it.primaryCategoryName,
                    numberOfUnits = it.productQuantityInBag,
                    productModalitySelected = StartCheckoutProductModality.InStore,
                    salePrice = it.getPromoUnitPriceOrRegularUnitPrice(IN_STORE_MODALITY).toDouble(),
                    upc = it.upc
                )
            },
            basketIDType = basketId,
            0,
            weighItemsRequired = weightedItems
        ))

        // The audit alert is reported only when no item needs weighing and an audit check applies
        // to this session.
        if (!weightedItems && sbgCurrentSessionPreferences.isAnAuditCheckAppliedForTheCurrentSession()) {
            sendUserFlaggedForAuditAnalytic()
        }
    }

    /**
     * Reported as a scan-bag-go display alert on the checkout options page carrying
     * FLAGGED_FOR_AUDIT.
     */
    private fun sendUserFlaggedForAuditAnalytic() {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.CheckoutOptions,
                pageName = AnalyticsPageName.ScanBagGo.CheckoutOptions,
                alertMessage = DisplayAlertMessage.Message(FLAGGED_FOR_AUDIT),
                alertType = AnalyticsObject.AlertType.ScanBagGo
            )
        )
    }

    /**
     * Does nothing when the bag manager reports no restricted products; initialAdd chooses between
     * the product details and cart component and page.
     */
    fun sendMaxQuantitySeenAnalytic(alertMessage: String, initialAdd: Boolean) {
        viewModelScope.launch {
            val maxedOutItems = sbgBagManager.getRestrictedQuantityProducts()
            if (maxedOutItems.isNotEmpty()) {
                // Set before the analytic is sent so that a later onMaxErrorsFalse can report the
                // error as resolved.
                hadMaxQuantityError = true

                esbgAnalytics.sendMaxQuantitySeenAnalytic(
                    alertMessage,
                    maxedOutItems,
                    if (initialAdd) ComponentName.ProductDetails else ComponentName.Cart,
                    if (initialAdd) AnalyticsPageName.Products.ItemDetails else AnalyticsPageName.CartAndList.Cart
                )
            }
        }
    }

    /**
     * Example: after a max-quantity analytic, the first call posts true and clears the flag, and a
     * second call posts nothing.
     */
    fun onMaxErrorsFalse() {
        if (hadMaxQuantityError) {
            resolvedMaxQuantityErrorSingleLiveData.postValue(true)
            hadMaxQuantityError = false
        }
    }

    /**
     * Reports a quantity change made in the bag as an add-to-cart event, using the product's
     * current bag quantity as the unit count.
     */
    internal fun sendIncreaseItemAmountFromBagAnalytic(enrichedSbgProduct: SbgEnrichedProduct) {
        analyticsManager.sendScenarioAnalytics(
            AddToCartScenario(
                event = AddToCartEvent.AddToCart,
                componentName = AddToCartComponentName.Cart,
                pageName = AnalyticsPageName.CartAndList.Cart,
                products = listOf(
                    enrichedSbgProduct.addToCartAnalyticProduct(
                        initialAdd = false,
                        megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                        productModality = IN_STORE_MODALITY,
                        activeModality = IN_STORE_MODALITY,
                        numberOfUnits = enrichedSbgProduct.productQuantityInBag,
                        recipeInfo = ProductRecipe.IsNotRecipe,
                        itemReference = null,
                        selectedCategory = null,
                        pznTag = null
                    )
                ),
                basketIDType = basketId,
                search = AddToCartSearch.IsNotFromSearch,
                filter = AddToCartFilter.IsNotFromFilter,
                postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                coupons = enrichedSbgProduct.addToCartCouponsFromProduct(),
            )
        )
    }

    /**
     * Forwards the given page name to the init-app scenario unchanged.
     */
    fun sendInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(pageName))
    }

    /**
     * Returns the result of sendScenarioAnalytics directly rather than launching a coroutine.
     */
    fun sendGetStartedAnalytic() = analyticsManager.sendScenarioAnalytics(
        StartNavigateScenario(
            pageName = AnalyticsPageName.ScanBagGo.Tutorial,
            componentName = ComponentName.Tutorial,
            usageContext = UsageContext.Custom(GET_STARTED),
            exitAppType = StartNavigateExitApp.IsNotLeavingApp
        )
    )

    /**
     * Re-posts the scanner freeze state from the stored sheet states and the tap-to-view value.
     */
    fun onResumeState() {
        updateScannerState()
    }

    /**
     * Tap-to-view is hidden only while the product sheet is collapsed; in any other state the call
     * has no effect.
     */
    fun onTapToResumeScanning() {
        if (sbgProductSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            updateTapToViewVisibility(false)
        }
    }

    /**
     * Every product maps to one of the two action types, so each click opens the payment path, as
     * the weigh path only for weight-required items.
     */
    fun onActionClickReceived(position: Int, product: SbgEnrichedProduct) {
        val productActionType = product.getActionRequiredProductType()
        if (productActionType == SbgActionProduct.WeighActionProduct) {
            onProceedToCheckout(true)
        } else if (productActionType == SbgActionProduct.OtherActionProduct) {
            onProceedToCheckout(false)
        }
    }

    /**
     * Only weightRequiredItem decides the type; weighed state and needAttention are not checked
     * here.
     */
    private fun SbgEnrichedProduct.getActionRequiredProductType(): SbgActionProduct {
        return if (weightRequiredItem) {
            SbgActionProduct.WeighActionProduct
        } else {
            SbgActionProduct.OtherActionProduct
        }
    }

    /**
     * Closed set used by onActionClickReceived to choose the checkout path.
     */
    sealed class SbgActionProduct {
        object WeighActionProduct: SbgActionProduct()
        object OtherActionProduct: SbgActionProduct()
    }

    /**
     * ScaleRoute carries the scanned contents as the scale id; ProductRoute keeps the raw scan
     * result for lookup.
     */
    sealed class EsbgRoutingOption {
        data class ScaleRoute(val scaleId: String): EsbgRoutingOption()
        data class ProductRoute(val result: Result): EsbgRoutingOption()
    }

    /**
     * The product is posted before the start-flow analytic; no check is made whether the product
     * requires weight.
     */
    fun initiateScaleWeighProcess(sbgEnrichedProduct: SbgEnrichedProduct? = null) {
        _startScaleFlow.postValue(sbgEnrichedProduct)
        esbgAnalytics.sendStartFlowAnalytics(
            pageName = AnalyticsPageName.Products.ItemDetails,
            componentName = StartFlowComponent.WeighItems
        )
    }

    /**
     * A scan becomes a scale route only when it is a Zigbee scale barcode and the bag holds
     * unweighed items; otherwise even a scale barcode is routed as a product.
     */
    fun getRoutingOption(result: Result) = viewModelScope.launch {

        val productRoute = if(BarcodeSymbologyConverter.isZigbeeScale(result) && sbgBagManager.getUnweighedBagItems().isNotEmpty()) {
            val scaleId = result.contents
            EsbgRoutingOption.ScaleRoute(scaleId)
        } else {
            EsbgRoutingOption.ProductRoute(result)
        }

        updateRoutingState(productRoute)
    }

    /**
     * Wrapping the route in a new Event for each post lets observers handle each routing decision
     * separately.
     */
    private fun updateRoutingState(route: EsbgRoutingOption) {
        _routingState.postValue(Event(route))
    }

    /**
     * Analytics text values plus the quantity display limits used by updateBottomBarData.
     */
    companion object {
        const val FLAGGED_FOR_AUDIT: String = "flagged for audit"
        const val ERROR_SCANNING: String = "unable to scan"
        const val NO_RELEVANT_VALUE: String = "no relevant value"
        const val GET_STARTED: String = "get started"
        const val NO_RESPONSE: String = "-1"
        /**
         * Shown by updateBottomBarData when the counted quantity is zero, instead of "0".
         */
        const val DEFAULT_BAG_QUANTITY = ""

        const val BAG_MAXIMUM_QUANTITY = 99
        /**
         * Builds the quantity text from BAG_MAXIMUM_QUANTITY, so a count of 100 or more shows
         * "99+".
         */
        const val BAG_MAXIMUM_QUANTITY_TEXT = "$BAG_MAXIMUM_QUANTITY+"

        const val QUANTITY_ZERO = 0
        internal val IN_STORE_MODALITY = ModalityType.IN_STORE

        /**
         * Debounce window in milliseconds for onItemQuantityChanged.
         */
        private const val UPDATE_DELAY = 750L
    }
}
