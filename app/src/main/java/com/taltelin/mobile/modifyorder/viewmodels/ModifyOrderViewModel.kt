/*
 * Runs an order-modification flow as a step machine held in LiveData: REVIEW or ADD_ITEMS lead to
 * PAYMENT, then to COMPLETE or ITEM_FALLOUT, and finally to FINISHED, with cancel steps reachable
 * through goTo. Callers must set store and purchaseDetails before any lazy value built from them
 * is read, because those values read the lateinit fields on first access. startModification loads
 * the modifiable basket and records its first snapshot, so later basket reads can be compared
 * against it to set a dirty flag. proceed then drives a confirm sequence (sync the basket, then
 * confirm) and a release sequence (release, then retry, fallout or failure handling). Network
 * outcomes go to separate LiveData streams and one-off events go through a SingleLiveEvent. UPCs
 * reported as unavailable by confirm or release are what make nextStep pick the fallout step.
 */
package com.taltelin.mobile.modifyorder.viewmodels

import android.location.Geocoder

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.ModifyOrderSyncRequest
import com.taltelin.mobile.cart.domain.PriceChangeCart
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.service.CartIntentServiceHelper
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.checkout.domain.FeeAdjustment
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.components.extensions.isLessThan21YearsAgo
import com.taltelin.mobile.components.extensions.launch as launchViewModel
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.search.ProductConverterCoInteractor
import com.taltelin.mobile.itemcache.domain.RecommendedProductsException
import com.taltelin.mobile.itemcache.service.ws.RecommendedProductWebServiceAdapter
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modifyorder.convertToModalityAddress
import com.taltelin.mobile.modifyorder.datamodel.InitialStateItem
import com.taltelin.mobile.modifyorder.datamodel.ModifiableUntilModel
import com.taltelin.mobile.modifyorder.datamodel.ModifyFalloutItemWrapper
import com.taltelin.mobile.modifyorder.datamodel.ModifyOrderEvent
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyRequestDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.toRequestItem
import com.taltelin.mobile.modifyorder.datamodel.state.ConfirmModifyState
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyAddItemsNetworkState
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyFalloutState
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.ADD_ITEMS
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.COMPLETE
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.FINISHED
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.ITEM_FALLOUT
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.PAYMENT
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep.REVIEW
import com.taltelin.mobile.modifyorder.datamodel.state.ReleaseModifyState
import com.taltelin.mobile.modifyorder.datamodel.state.StartModifyState
import com.taltelin.mobile.modifyorder.domain.ModifyOrderCompleteAnalyticsWrapper
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios
import com.taltelin.mobile.modifyorder.network.GenericError
import com.taltelin.mobile.modifyorder.network.ItemError
import com.taltelin.mobile.modifyorder.network.ModifyAPI
import com.taltelin.mobile.modifyorder.network.ModifyConfirmInteractor
import com.taltelin.mobile.modifyorder.network.ModifyReleaseInteractor
import com.taltelin.mobile.modifyorder.network.ModifyStartErrorType
import com.taltelin.mobile.modifyorder.network.ModifyStartInteractor
import com.taltelin.mobile.modifyorder.network.RetryError
import com.taltelin.mobile.modifyorder.network.UpcError
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.util.app.DetailItem
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import com.taltelin.mobile.yellowtag.service.ws.YellowTagException
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

class ModifyOrderViewModel @Inject constructor(
    private val kontext: TaltelinContext,
    private val recommendedProductsAPI: RecommendedProductWebServiceAdapter,
    private val saleItemsAPI: YellowTagItemsWebServiceAdapter,
    internal val startInteractor: ModifyStartInteractor,
    private val confirmInteractor: ModifyConfirmInteractor,
    private val releaseInteractor: ModifyReleaseInteractor,
    private val converter: ProductConverterCoInteractor,
    internal val cartHelper: CartHelper,
    private val productManager: ProductManager,
    private val modifyApi: ModifyAPI,
    private val cartSvcHelper: CartIntentServiceHelper,
    private val orderCompleteAnalyticsWrapper: ModifyOrderCompleteAnalyticsWrapper,
    private val analytics: ModifyOrderScenarios,
    private val modalityManager: UserModalityManager
) : ViewModel() {
    /*
     * Public API
     */
    lateinit var store: TaltelinStore
    /**
     * Read by nearly every lazy value and network call below; it must be assigned before the first
     * of them runs, or the lateinit access throws.
     */
    lateinit var purchaseDetails: PurchaseDetails
    /**
     * Only taken into account when modality is first built, since that lazy value keeps its
     * result; it is filled by setDeliveryLocation.
     */
    var location: Location? = null

    /**
     * A null date counts as under 21 in isUnder21, and the same value is sent with the release
     * request.
     */
    var dateOfBirth: LocalDate? = null
    /**
     * Counts release retries in the current sequence. beginReleaseSequence resets it unless it is
     * called with resetRetries = false, and handleRetryError stops once it reaches MAX_RETRIES.
     */
    @VisibleForTesting
    var numberOfRetries = 0
    /**
     * Default source for flagItemsForPriceChange; while it is null, fetched items keep their
     * existing isPriceChanged flags.
     */
    var priceChangeCart: PriceChangeCart? = null
    /**
     * Set to true only after a successful release; nothing in this class sets it back to false.
     */
    var shouldForceRefreshOnReturn = false

    /**
     * fetchCartItems reads this value to decide whether a non-forced basket read may run, so it
     * only loads once a Success has landed here.
     */
    internal val _startModifyNetworkState = MutableLiveData<StartModifyState>()
    val startModifyState: LiveData<StartModifyState> = _startModifyNetworkState

    /**
     * Every transition uses postValue, so state.value still shows the old step until the main
     * thread applies the posted one; nextStep and previousStep both read state.value.
     */
    private val _state = MutableLiveData(ModifyStep.REVIEW)
    val state: LiveData<ModifyStep> = _state

    private val _confirmNetworkState = MutableLiveData<ConfirmModifyState>()
    val confirmModifyState: LiveData<ConfirmModifyState> = _confirmNetworkState

    private val _releaseNetworkState = MutableLiveData<ReleaseModifyState>()
    val releaseModifyState: LiveData<ReleaseModifyState> = _releaseNetworkState

    private val _falloutState = MutableLiveData<ModifyFalloutState>()
    val falloutState: LiveData<ModifyFalloutState> = _falloutState

    /**
     * Hidden while confirm, release and fallout work is running, and shown again when it ends.
     */
    private val _bottomBarVisibility = MutableLiveData<Boolean>()
    val bottomBarVisibility: LiveData<Boolean> = _bottomBarVisibility

    /**
     * Starts false; checkIfDirty sets it whenever a basket read differs from initialItems.
     */
    private val _isDirty = MutableLiveData(false)
    val isDirty: LiveData<Boolean> = _isDirty

    /**
     * Both add-items lists stay in Loading until their fetch posts Success or Failure.
     */
    private val _recommendedItems = MutableLiveData<ModifyAddItemsNetworkState>(
        ModifyAddItemsNetworkState.Loading
    )
    val recommendedItems: LiveData<ModifyAddItemsNetworkState> = _recommendedItems

    private val _onSaleItems = MutableLiveData<ModifyAddItemsNetworkState>(
        ModifyAddItemsNetworkState.Loading
    )
    val onSaleItems: LiveData<ModifyAddItemsNetworkState> = _onSaleItems

    /**
     * One-shot events such as the date-of-birth dialog and the order summary; clearEvent posts
     * null to reset it.
     */
    private val _eventStream = SingleLiveEvent<ModifyOrderEvent?>()
    val eventStream: LiveData<ModifyOrderEvent?> = _eventStream

    /**
     * Holds the item count and the formatted estimated price; the zero pair stays until the first
     * basket read.
     */
    private val _runningTotal = MutableLiveData(0 to "$0.00")
    val runningTotal: LiveData<Pair<Int, String>> = _runningTotal

    /**
     * Holds the last basket read by fetchCartItems, sorted by UPC; beginReleaseSequence sends
     * exactly this list.
     */
    private val _modifyCart = MutableLiveData(
        listOf<CartItem>()
    )
    val modifyCart: LiveData<List<CartItem>> = _modifyCart

    /**
     * Posted when a release error reports price changes, carrying the title, the message and the
     * affected UPCs.
     */
    val cartRefresh = SingleLiveEvent<PriceChangeCart>()

    /*
     * State
     */

    private var preCancelState = ModifyStep.REVIEW
    /**
     * Copied from the start outcome; on a successful release it picks the Review page name over
     * the Payment page name for analytics.
     */
    private var isAlreadyAuthorized: Boolean = false
    /**
     * Keyed by UPC, so if two items share a UPC, only the last one is kept.
     */
    @VisibleForTesting
    var initialItems: Map<String, InitialStateItem> = mapOf()

    /**
     * Built once, on first access. Delivery orders use the order's delivery address, or the store
     * address when that is null; every other type uses the store address. The display name is the
     * store's vanity name when the address equals the store address, and otherwise the address
     * first name (empty if null). residential is true exactly when the address differs from the
     * store's. For example, a pickup order gets the store address, the vanity name and residential
     * = false.
     */
    val modality by lazy {
        val type = ModalityType.byValue(fulfillmentType.toString())

        val address = if (type == ModalityType.DELIVERY) {
            purchaseDetails.orderSummary.deliveryAddress ?: store.address
        } else {
            store.address
        }
        modalityManager.buildModifyModality(
            store = store,
            type = type,
            address = address.convertToModalityAddress(
                name = when {
                    address == store.address -> store.vanityName
                    else -> address.firstName.orEmpty()
                },
                residential = address != store.address
            ),
            location = location,
            scope = viewModelScope
        )
    }

    /**
     * Formats the order's modifiable-until time together with its fulfillment type; it is computed
     * once.
     */
    val modifiableUntil by lazy {
        ModifiableUntilModel(
            time = DateTimeUtil.getLocalDateTimeString(purchaseDetails.modifiableUntilTime),
            fulfillment = fulfillmentType,
        )
    }

    val orderId by lazy { purchaseDetails.orderNo }
    /**
     * Derived from the purchase type; modality, filterAndConvert and getReleaseAddress all compare
     * against it.
     */
    val fulfillmentType by lazy { purchaseDetails.purchaseType.toFulfillmentType() }
    val isDelivery by lazy { fulfillmentType == FulfillmentType.HOME_DELIVERY }

    /** Getter-call forms of the properties above, for the callers that read them with a call. */
    @JvmName("resolveFulfillmentType")
    fun getFulfillmentType() = fulfillmentType

    @JvmName("resolvePurchaseDetails")
    fun getPurchaseDetails() = purchaseDetails

    @JvmName("resolveState")
    fun getState() = state

    @JvmName("resolveModifyCart")
    fun getModifyCart() = modifyCart

    @JvmName("resolveModality")
    fun getModality() = modality
    /**
     * Posts straight to the cart stream and skips the total, dirty and price-change work that
     * fetchCartItems does.
     */
    @VisibleForTesting
    fun setCartItems(items: List<CartItem>) {
        _modifyCart.postValue(items)
    }
    /**
     * Read once from the cart helper; later changes to the basket id are not picked up.
     */
    val basketId by lazy { cartHelper.getBasketId(BasketType.MODIFIABLE) }

    /**
     * Filled by confirm fallout and by item or UPC release errors, and it can hold duplicates.
     * While it is non-empty, nextStep moves to ITEM_FALLOUT. Only removeAndContinue clears it.
     */
    @VisibleForTesting
    var unavailableUpcs: MutableList<String> = mutableListOf()

    // Strings
    private val errorDisplayString = "We're having trouble connecting Tap Refresh to try again."

    /**
     * Geocodes the delivery address as a single string made of street, city, state and postal
     * code, and keeps the coordinates of the first match. No delivery address or no match leaves
     * location unchanged. An IOException is printed and location also stays unchanged. The
     * geocoder call runs on the calling thread.
     */
    fun setDeliveryLocation(geocoder: Geocoder) {
        try {
            purchaseDetails.orderSummary.deliveryAddress?.let {
                geocoder.getFromLocationName(
                    "${it.streetAddress} ${it.city} ${it.state} ${it.postalCode}",
                    1
                )?.firstOrNull()?.let { addressLocation ->
                    location = Location(
                        addressLocation.latitude,
                        addressLocation.longitude
                    )
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        // viewModelScope is cancelled when the ViewModel is cleared, so the deletion of the
        // temporary modality is launched in GlobalScope to let it finish.
        GlobalScope.launch {
            modalityManager.deleteTempModality(modality)
        }
        super.onCleared()
    }

    /*
     * Cart Modification operations
     */

    private fun isUnder21(): Boolean {
        // An unknown date of birth returns true, so an alcohol basket with no date always leads to
        // the date-of-birth dialog.
        return dateOfBirth?.isLessThan21YearsAgo() ?: true
    }

    /**
     * Built from the order summary on every call, so it reflects the current purchaseDetails.
     */
    fun getFeeAdjustment() = FeeAdjustment(
        serviceCategoryName = purchaseDetails.orderSummary.purchaseType.displayText,
        serviceCharge = purchaseDetails.orderSummary.serviceCharge,
        discountedServiceCharge = purchaseDetails.orderSummary.discountedServiceCharge
    )

    /**
     * Runs through the aliased launch extension. Success stores the authorization flag and then
     * loads the basket; Failure posts the error type; any other outcome is ignored. force is
     * passed unchanged to the interactor.
     */
    fun startModification(force: Boolean = false) = launchViewModel {
        when (val outcome = startInteractor.startModification(orderId, store.storeNumber, store.divisionNumber, fulfillmentType, force, modality)) {
            is StartModifyState.Success -> {
                isAlreadyAuthorized = outcome.isAlreadyAuthorized
                onStartModifySuccess(outcome)
            }
            is StartModifyState.Failure -> onStartModifyError(outcome.errorType)
            else -> Unit
        }
    }

    @VisibleForTesting
    fun onStartModifySuccess(outcome: StartModifyState.Success) {
        // fetchCartItems is called with force = true because the Success posted just above may not
        // be visible yet in the state's value.
        _startModifyNetworkState.postValue(outcome)
        fetchCartItems(true)
        setInitialState(outcome.products)
    }

    @VisibleForTesting
    fun onStartModifyError(errorType: ModifyStartErrorType) {
        _startModifyNetworkState.postValue(StartModifyState.Failure(errorType))
    }

    /**
     * Runs only after a successful start or when forced. A non-empty basket is sorted by UPC,
     * flagged for price changes, totalled and checked for changes. An empty basket hides the
     * bottom bar and posts the empty-list total, but isDirty is not recomputed. In both cases the
     * sorted list is posted as modifyCart.
     */
    fun fetchCartItems(force: Boolean = false) = viewModelScope.launch {
        val cartData = _startModifyNetworkState.value
        if (cartData is StartModifyState.Success || force) {
            var list = cartHelper.getCartItemList(
                modality, BasketType.MODIFIABLE, modality.modalityType
            ).sortedBy { it.upc }

            if (list.isNotEmpty()) {
                flagItemsForPriceChange(list)
                calculateRunningTotal(list)
                checkIfDirty(list)
            } else {
                hideBottomBar()
                calculateRunningTotal()
            }

            _modifyCart.postValue(list)
        }
    }

    @VisibleForTesting
    internal fun flagItemsForPriceChange(
        cartItems: List<CartItem>,
        priceChangeCartViewModel: PriceChangeCart? = priceChangeCart
    ) {
        // Changes the given items in place: each isPriceChanged becomes whether its UPC is in the
        // impacted set, so items not in the set are reset to false.
        priceChangeCartViewModel?.let {
            cartItems.forEach { cartItem ->
                cartItem.isPriceChanged = priceChangeCartViewModel.isImpactedUpc(cartItem.upc)
            }
        }
    }

    /**
     * Called with no argument when the basket is empty; the count and the price both come from
     * CartUtils.
     */
    private fun calculateRunningTotal(cartItems: List<CartItem> = listOf()) {
        val originalTotal = CartUtils.getCartQuantity(cartItems)
        val cartPrice = CartUtils.getCartEstimatedPrice(cartItems)
        _runningTotal.postValue(originalTotal to cartPrice)
    }

    /*
     * Navigation Options
     */

    fun proceed() {
        // Fires the analytics for the current step, then advances it. PAYMENT starts the release,
        // ITEM_FALLOUT removes the unavailable items, and COMPLETE goes home. Any other step, or a
        // null state, does nothing.
        state.value?.let {
            when (it) {
                REVIEW -> {
                    analytics.confirmModification()
                    proceedToPayment()
                }
                ADD_ITEMS -> {
                    analytics.confirmChanges()
                    proceedToPayment()
                }
                PAYMENT -> proceedToComplete()
                ITEM_FALLOUT -> removeAndContinue()
                COMPLETE -> backToHome()
                else -> {}
            }
        }
    }

    private fun proceedToPayment() {
        // hasAlcoholItems is compared with true, so a null result counts as no alcohol. When the
        // dialog is shown, the step does not move. Otherwise the step moves to PAYMENT right away,
        // without waiting for the confirmation network result.
        viewModelScope.launch(Dispatchers.Main) {
            val hasAlcoholItems = hasAlcoholItems()

            if (hasAlcoholItems == true && isUnder21()) {
                _eventStream.postValue(ModifyOrderEvent.DOBDialog)
            } else {
                beginConfirmationSequence()
                nextStep()
            }
        }
    }

    private fun proceedToComplete() {
        // The step after PAYMENT is chosen from unavailableUpcs as they stand now, before the
        // release result arrives; a fallout found later calls nextStep again from COMPLETE.
        beginReleaseSequence()
        nextStep()
    }

    /**
     * Passes null as the modality type, unlike the basket reads that pass modality.modalityType.
     */
    private suspend fun hasAlcoholItems() =
        cartHelper.hasAlcoholItems(modality, BasketType.MODIFIABLE, null)

    @VisibleForTesting
    fun nextStep() {
        // For example, from PAYMENT with unavailableUpcs = ["111"], the next step is ITEM_FALLOUT;
        // with an empty list it is COMPLETE. From COMPLETE the choice is between ITEM_FALLOUT and
        // FINISHED. Other steps do not move.
        state.value?.let { currentState ->
            val nextState: ModifyStep? = when (currentState) {
                REVIEW, ADD_ITEMS -> PAYMENT
                PAYMENT -> if (unavailableUpcs.any()) ITEM_FALLOUT else COMPLETE
                COMPLETE -> if (unavailableUpcs.any()) ITEM_FALLOUT else FINISHED
                else -> null
            }
            nextState?.let { _state.postValue(nextState) }
        }
    }

    fun previousStep() {
        state.value?.let {
            // REVIEW goes to CANCELING and remembers REVIEW for continueModifying. PAYMENT,
            // ITEM_FALLOUT and ADD_ITEMS return to REVIEW. COMPLETE calls backToHome, which posts
            // FINISHED itself, and then yields null so nothing else is posted.
            val previousState: ModifyStep? = when (it) {
                REVIEW -> {
                    preCancelState = REVIEW
                    ModifyStep.CANCELING
                }
                PAYMENT, ITEM_FALLOUT, ADD_ITEMS -> REVIEW
                COMPLETE -> backToHome().run { null }
                else -> null
            }
            previousState?.let { e -> _state.postValue(e) }
        }
    }

    private fun backToHome() {
        // Sends the navigation analytic before ending the flow with FINISHED.
        orderCompleteAnalyticsWrapper.sendAnalyticsForNavigate("back to home screen")
        _state.postValue(ModifyStep.FINISHED)
    }

    fun clearEvent() {
        // Only an event is cleared: the observers clear on every value, null too, so posting null
        // again would hand them null without end.
        if (_eventStream.value != null) _eventStream.postValue(null)
    }

    /*
     * Navigation
     */

    fun goTo(step: ModifyStep) {
        // Posts any step without checking that the move is allowed from the current one.
        _state.postValue(step)
    }

    fun cancelOrder() {
        // Remembers the current step, or REVIEW when there is none, so continueModifying can
        // return to it.
        preCancelState = state.value ?: REVIEW
        goTo(ModifyStep.CANCELING)
    }

    fun cancelOrderImmediate() {
        // Unlike cancelOrder, it leaves preCancelState unchanged.
        goTo(ModifyStep.CANCEL_IMMEDIATE)
    }

    internal fun showBottomBar() {
        _bottomBarVisibility.postValue(true)
    }

    internal fun hideBottomBar() {
        _bottomBarVisibility.postValue(false)
    }

    fun continueModifying() {
        // Returns to the step saved by cancelOrder or previousStep; it is REVIEW if neither has
        // run.
        _state.postValue(preCancelState)
    }

    /*
     * Add to Cart
     */

    fun getRecommendedItems() = viewModelScope.launch(Dispatchers.IO) {
        // Runs on IO with empty UPC and inclusion lists, scoped to the modality id. On success the
        // products go through filterAndConvert. On failure, an error analytic is sent only for
        // RecommendedProductsException, while Failure is posted and telemetry recorded for any
        // error.
        runCatching {
            recommendedProductsAPI.getProductsWithModalityId(
                taltelinContext = kontext,
                division = store.divisionNumber,
                store = store.storeNumber,
                banner = store.bannerKey,
                upcs = arrayListOf(),
                inclusions = arrayListOf(),
                includeUnverifiedItems = false,
                modalityId = modality.id,
            )
        }.onSuccess {
            _recommendedItems.postValue(ModifyAddItemsNetworkState.Success(it.filterAndConvert()))
        }.onFailure {
            if (it is RecommendedProductsException) {
                analytics.displayError(
                    errorDisplayString,
                    it.path,
                    it.code.toString(),
                    ComponentName.SuggestedForYou
                )
            }
            _recommendedItems.postValue(ModifyAddItemsNetworkState.Failure)
            Telemetry.record(it)
        }
    }

    fun getOnSaleItems() = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            // The positional arguments follow the same order as the named ones in
            // getRecommendedItems: context, division, store, banner, UPCs, inclusions, unverified
            // flag and modality id.
            saleItemsAPI.getProductsWithModalityId(
                kontext,
                store.divisionNumber,
                store.storeNumber,
                store.bannerKey,
                listOf(),
                listOf(),
                false,
                modality.id,
            )
        }.onSuccess { products ->
            _onSaleItems.postValue(ModifyAddItemsNetworkState.Success(products.filterAndConvert()))
        }.onFailure {
            // Only a YellowTagException carries the path and code used by the error analytic;
            // every failure still posts Failure and is recorded.
            if (it is YellowTagException) {
                analytics.displayError(
                    errorDisplayString,
                    it.path,
                    it.code.toString(),
                    ComponentName.SaleItems
                )
            }
            _onSaleItems.postValue(ModifyAddItemsNetworkState.Failure)
            Telemetry.record(it)
        }
    }

    /**
     * Keeps a product only if one of its fulfillment details matches the order's fulfillment type
     * and its fulfillmentOptions are present. It then drops any UPC already in the purchase. For
     * example, with purchased UPCs {A} and delivery products A and B, only B is returned.
     */
    private fun List<EnrichedProduct>.filterAndConvert(): List<CartProduct> {
        val purchasedUPCs = purchaseDetails.items.map { it.upc }.toHashSet()

        return filter { product ->
            product.fulfillmentDetails.any {
                it.type.value == fulfillmentType.toString()
            } && product.fulfillmentOptions != null
        }.filterNot { product ->
            product.upc in purchasedUPCs
        }.map {
            CartProduct(it)
        }
    }

    internal fun <T> onItemQuantityChange(
        item: T,
        cartQty: Int,
        itemAction: ItemAction?,
        position: Int,
        componentName: AddToCartComponentName,
        pageName: AnalyticsPageName
    ) where T : EnrichedProduct, T : ProductQuantity = viewModelScope.launch {
        // A null action ends the call, so no quantity change and no analytics happen.
        val action = itemAction ?: return@launch

        // The quantity is adjusted before addProduct, so the product is added with the new
        // quantity.
        productManager.adjustQuantityOnAction(cartQty, action, item, modality.modalityType)

        val (resultAction, isNewItem, modalityType) =
            productManager.addProduct(
                item,
                action,
                BasketType.MODIFIABLE,
                modality = modality
            )

        when (resultAction) {
            // Only an increment is sent to analytics; decrements and removals are not reported
            // here.
            ItemAction.CART_INCREMENT ->
                analytics.addToModifyOrder(
                    item,
                    modalityType,
                    basketId,
                    orderId,
                    position,
                    isNewItem,
                    componentName,
                    pageName,
                )
            else -> Unit
        }
    }

    /*
     * Cart Changes
     */
    @VisibleForTesting
    fun setInitialState(items: List<CartItem>) {
        // Called with the products from the start outcome; checkIfDirty compares later reads
        // against this snapshot.
        initialItems = items.associate { it.upc to InitialStateItem(it) }
    }

    fun checkIfDirty(newList: List<CartItem>) {
        // The basket is dirty when the item count differs or any item differs from its snapshot.
        // For example, the snapshot {A qty 1} against a read of {A qty 2} gives true.
        _isDirty.postValue(
            newList.size != initialItems.size || newList.any {
                it.isItemDirty(initialItems[it.upc])
            }
        )
    }

    // Price is not compared
    private fun CartItem.isItemDirty(item: InitialStateItem?) =
        item?.run {
            // An item with no snapshot, meaning a new UPC, counts as dirty. Special instructions
            // are compared with null treated as empty on the cart side. Quantity and the
            // substitution flag are also compared.
            cartQuantity != quantity ||
                    this@isItemDirty.specialInstructions.orEmpty() != specialInstructions ||
                    isAllowSubstitutes != allowSubstitutions
        } ?: true

    /*
     * Allow All Subs
     */

    fun allowAllSubs(checked: Boolean, items: List<CartItem>) {
        // The analytic is sent first. Every item is rebuilt with the given substitution flag and
        // written to the modifiable basket in a single update.
        analytics.toggleAllowAllSubs(checked)
        items.map {
            CartItem(it, it).apply { isAllowSubstitutes = checked }
        }.run {
            updateCartItems(this)
        }
    }

    /*
     * Special instructions
     */

    fun orderSummary() {
        analytics.orderSummaryNavigate()
        // The event stays on the stream until clearEvent resets it.
        _eventStream.postValue(ModifyOrderEvent.OrderSummary)
    }

    fun updateCartItem(item: CartItem) {
        // Writes one item to the modifiable basket; modifyCart is not re-read here.
        viewModelScope.launch {
            cartHelper.updateCartItemList(
                listOf(item),
                null,
                BasketType.MODIFIABLE,
                modality.modalityType
            )
        }
    }

    private fun updateCartItems(items: List<CartItem>) = viewModelScope.launch {
        cartHelper.updateCartItemList(
            items,
            null,
            BasketType.MODIFIABLE,
            modality.modalityType
        )
    }

    /**
     * Converts through the co-interactor with the modifiable basket type.
     */
    internal suspend fun convertItems(items: List<CartProduct>) =
        converter.run(
            products = items,
            basketType = BasketType.MODIFIABLE
        )

    /*
     * Confirm Modification Network Logic
     */

    fun beginConfirmationSequence() {
        // Loading is posted before the coroutine starts. The coroutine runs on IO and makes a
        // blocking sync call. A call that fails, a non-successful response, or an empty basket
        // after the sync posts Failure. The empty-basket case leaves the whole launch before the
        // bottom bar is shown again.
        _confirmNetworkState.postValue(ConfirmModifyState.Loading)

        viewModelScope.launch(Dispatchers.IO) {
            hideBottomBar()

            runCatching {
                modifyApi.syncModifiedBasket(
                    modifyOrderSyncRequest = ModifyOrderSyncRequest(
                        cart = cartSvcHelper.getCartSyncRequest("ModifyOrderViewModel"),
                        orderId = orderId
                    )
                ).execute()
            }.onSuccess {
                if (!it.isSuccessful) {
                    failConfirmation()
                    return@onSuccess
                }

                // The cart cache is refreshed after a successful sync and before the basket is
                // read again for confirmation.
                cartSvcHelper.updateCartCacheOnModifySync()

                performOrderConfirmation(
                    cartHelper.getCartItemList(
                        modality,
                        BasketType.MODIFIABLE,
                        null
                    ).ifEmpty {
                        failConfirmation()
                        return@launch
                    }
                )
            }.onFailure {
                failConfirmation()
            }

            showBottomBar()
        }
    }

    @VisibleForTesting
    suspend fun performOrderConfirmation(cartItems: List<CartItem>) {
        // The request is built from the basket read after the sync, not from modifyCart.
        val dto = ModifyRequestDTO.build(cartItems)

        val networkState = confirmInteractor.confirmModification(
            orderId = orderId,
            request = dto,
            modality = modality,
            purchaseDetails = purchaseDetails
        )

        // NewAuthorization and Failure are posted for the screen to handle. AlreadyAuthorized and
        // Fallout only advance the step, without posting a confirm state. For Fallout, the UPCs
        // are added first so that nextStep sees them.
        when (networkState) {
            is ConfirmModifyState.NewAuthorization,
            is ConfirmModifyState.Failure -> {
                _confirmNetworkState.postValue(networkState)
            }
            is ConfirmModifyState.AlreadyAuthorized -> {
                nextStep()
            }
            is ConfirmModifyState.Fallout -> {
                unavailableUpcs.addAll(networkState.upcs)
                nextStep()
            }
            else -> {
            }
        }
    }

    private fun failConfirmation() {
        _confirmNetworkState.postValue(ConfirmModifyState.Failure)
    }

    /*
     * Release Modification Network Logic
     */

    fun beginReleaseSequence(resetRetries: Boolean = true) {
        // A fresh release sequence resets the retry count; only handleRetryError keeps it.
        if (resetRetries) numberOfRetries = 0

        // Uses setValue, which LiveData only allows on the main thread, so this method must be
        // called there.
        _releaseNetworkState.value = ReleaseModifyState.Loading

        // A null or empty cart posts a GenericError failure with no messages instead of calling
        // the network.
        modifyCart.value
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                performRelease(it)
            } ?: run {
            _releaseNetworkState.value = ReleaseModifyState.Failure(
                GenericError(
                    errorMessage = null,
                    userFacingMessage = null
                )
            )
        }
    }

    @VisibleForTesting
    fun performRelease(items: List<CartItem>) = viewModelScope.launch {
        hideBottomBar()

        val requestItems = items.map { it.toRequestItem() }

        releaseInteractor.releaseModification(
            subOrderId = orderId,
            items = requestItems,
            purchaseType = purchaseDetails.purchaseType,
            dateOfBirth = dateOfBirth,
            modality = modality
        ).also { state ->
            when (state) {
                is ReleaseModifyState.Success -> {
                    _releaseNetworkState.postValue(state)
                    shouldForceRefreshOnReturn = true
                    analytics.sendOrderCompleteAnalytic(
                        pageName = if (isAlreadyAuthorized) {
                            AnalyticsPageName.ModifyOrder.Review
                        } else {
                            AnalyticsPageName.ModifyOrder.Payment
                        },
                        items = items,
                        basketId = basketId,
                        details = purchaseDetails,
                    )
                }
                is ReleaseModifyState.Failure ->
                    handleReleaseError(state)
                else -> {}
            }

            showBottomBar()
        }
    }

    @VisibleForTesting
    fun handleReleaseError(response: ReleaseModifyState.Failure) {
        // Item errors, UPC errors and retry errors get their own handling; any other error is
        // posted as a failure as it stands.
        when (val error = response.error) {
            is ItemError -> handleItemError(response, error.detail)
            is UpcError -> handleUpcError(response, error.detail)
            is RetryError -> handleRetryError(response)
            else -> failRelease(response)
        }
    }

    @VisibleForTesting
    fun handleItemError(response: ReleaseModifyState.Failure, detail: DetailItem) {
        // A price change only emits cartRefresh and leaves the release state as it was. A fallout
        // with UPCs adds them and advances the step. Every other item error is posted as a
        // failure.
        when {
            detail.isForPriceChange -> {
                analytics.sendDisplayAlertAnalytics(detail)
                cartRefresh.postValue(PriceChangeCart(
                    title = detail.cartTitle,
                    subtitle = detail.cartMessage,
                    impactedUpcs = detail.relevantUpcs
                ))
            }
            detail.isForItemFallout && detail.relevantUpcs != null -> {
                unavailableUpcs.addAll(detail.relevantUpcs)
                nextStep()
            }
            else -> failRelease(response)
        }
    }

    @VisibleForTesting
    fun handleUpcError(response: ReleaseModifyState.Failure, detail: DetailItem) {
        // Entities without a UPC are dropped. A null or empty entity list is posted as a failure
        // instead of advancing.
        detail.relevantEntities
            ?.takeIf {
                it.isNotEmpty()
            }?.let {
                unavailableUpcs.addAll(it.mapNotNull { item -> item.upc })
                nextStep()
                return
            }

        failRelease(response)
    }

    @VisibleForTesting
    fun handleRetryError(response: ReleaseModifyState.Failure) {
        // With MAX_RETRIES = 1, the first retry error raises the count from 0 to 1 and tries the
        // release again. A second retry error finds 1 < 1 false and posts the failure.
        if (numberOfRetries < MAX_RETRIES) {
            numberOfRetries++
            beginReleaseSequence(
                resetRetries = false
            )
        } else {
            failRelease(response)
        }
    }

    private fun failRelease(response: ReleaseModifyState.Failure) {
        _releaseNetworkState.postValue(response)
    }

    /*
     * Release Modification Server Response Accessors
     */

    fun getReleaseResponse() = (releaseModifyState.value as? ReleaseModifyState.Success)?.data

    fun getReleaseAddress() = getReleaseResponse()?.let {
        // Elvetro shows the store's address. Every other fulfillment type shows the delivery
        // address.
        if (fulfillmentType == FulfillmentType.ELVETRO) {
            it.store.address.singleLineAddress
        } else {
            it.deliveryAddress.singleLineAddress
        }
    }

    /*
     * Fallout Operations
     */

    @VisibleForTesting
    fun removeAndContinue() = viewModelScope.launch {
        // The UPC list is cleared even when the fallout state holds no items. When it does hold
        // items, those basket items are removed and previousStep moves ITEM_FALLOUT back to
        // REVIEW.
        unavailableUpcs.clear()

        (_falloutState.value as? ModifyFalloutState.ItemsRetrieved)?.items?.let { items ->
            _falloutState.postValue(ModifyFalloutState.Loading)
            cartHelper.removeCartItemListFromCart(
                items.map { it.cartItem },
                BasketType.MODIFIABLE
            )
            previousStep()
        }
    }

    fun setupItemFallout() {
        // Loading is posted and the bar hidden before the lookup. ItemsRetrieved shows the bar and
        // sends the fallout analytic with the purchased item count. Any other result posts Error
        // and keeps the bar hidden.
        _falloutState.postValue(ModifyFalloutState.Loading)
        hideBottomBar()

        viewModelScope.launch {
            val values = getFalloutItems()

            when {
                values is ModifyFalloutState.ItemsRetrieved -> {
                    _falloutState.postValue(values)
                    showBottomBar()
                    analytics.fireThirdPartyFalloutEvent(
                        values.items,
                        purchaseDetails.items.size,
                        cartHelper.getBasketId(BasketType.MODIFIABLE),
                        modality.modalityType
                    )
                }
                else -> {
                    _falloutState.postValue(ModifyFalloutState.Error)
                    hideBottomBar()
                }
            }
        }
    }

    @VisibleForTesting
    suspend fun getFalloutItems(): ModifyFalloutState {
        // Returns Error without a lookup when the modality has no store or there are no
        // unavailable UPCs.
        if (modality.divStore.isEmpty() || unavailableUpcs.isEmpty()) return ModifyFalloutState.Error

        val results = cartHelper.getCartItemsByUpc(
            upcList = unavailableUpcs,
            modality = modality,
            basketType = BasketType.MODIFIABLE,
            modalityType = null
        ).map { cartItem -> ModifyFalloutItemWrapper(cartItem, cartItem.upc) }

        // An empty lookup also gives Error, so ItemsRetrieved always holds at least one item.
        return when {
            results.isNotEmpty() -> ModifyFalloutState.ItemsRetrieved(results)
            else -> ModifyFalloutState.Error
        }
    }

    @VisibleForTesting
    fun setFalloutState(state: ModifyFalloutState){
        // Uses setValue, so it must run on the main thread.
        _falloutState.value = state
    }

    companion object {
        /**
         * Allows one retry, so a release is attempted at most twice in one sequence.
         */
        const val MAX_RETRIES = 1
    }
}
