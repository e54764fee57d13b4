/*
 * Backs a screen that joins the user's stored regulars entries with enriched product data and
 * exposes the result as LiveData. Data flows one way: regularsItem receives synced entries once an
 * addSource method is called, each change asks the repository to fetch products, and the
 * repository's product LiveData triggers zipProducts, which posts the joined list to
 * regularsLiveData. User actions (quantity changes, selection, cart moves, favorites) run in
 * viewModelScope and report back through their own LiveData. The sync source must be attached
 * before any list appears, and onCleared detaches it.
 */
package com.taltelin.mobile.regulars.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.favorites.view.data.UseCaseFetchFavoriteItems
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.regulars.analytics.RepurchaseRegularsMoveToCartSuccessAnalytics
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RepurchaseRegularsViewModel @Inject constructor(
    private val repurchaseRegularsRepo: RepurchaseRegularsRepository,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val productManager: ProductManager,
    private val cartHelper: CartHelper,
    private val productCarouselInteractor: ProductCarouselInteractor,
    private val analyticsManager: AnalyticsManager,
    private val telemeter: Telemeter,
    private val productCouponAnalyticActionManager: ProductCouponAnalyticActionManager,
    private val useCaseFetchFavoriteItems: UseCaseFetchFavoriteItems,
    private val userManager: TaltelinUserManagerComponent,
    private var userModalityManager: UserModalityManager
) : ViewModel(), RegularsSyncHelper.CallBack {

    /**
     * Raw regulars entries, empty until addSourceForSyncObserving or
     * addSourceForHomeScreenObserving attaches the repository's synced items; every emission
     * triggers a product fetch through the init block.
     */
    var regularsItem = MediatorLiveData<List<RegularsItem>>()
    /**
     * Set to true by the sync callback and reset to null when the sync source is removed, so
     * observers can tell a finished sync from a cleared one.
     */
    val afterSyncItem: MediatorLiveData<Boolean> = MediatorLiveData()

    private val mutableFavoritesLiveData: MutableLiveData<List<CartProduct>> = MutableLiveData()

    /**
     * The repository's own LiveData instance, so product lists the repository posts after
     * fetchProducts reach the zip observer in init.
     */
    private val products: MutableLiveData<List<EnrichedProduct>> =
        repurchaseRegularsRepo.productLiveData

    /**
     * Also the repository's instance; each value is re-posted into insertedLiveLiveData.
     */
    private val insertedItem: MutableLiveData<RegularsProductItem?> =
        repurchaseRegularsRepo.regularsProductItemLiveData

    /**
     * Carries only the isSelected value of the most recent single toggle; the bulk select method
     * does not post to it.
     */
    val isAnyItemSelectedEvent = SingleLiveEvent<Boolean>()

    companion object {
        const val DELIVERY_ADDRESS = "delivery address"
    }

    val regularsLiveData = MediatorLiveData<List<RegularsProductItem>>()

    var insertedLiveLiveData = MediatorLiveData<RegularsProductItem>()
    var couponLiveData = MediatorLiveData<Boolean>()

    /**
     * MediatorLiveData observes its sources only while it has an active observer, so no fetch or
     * join happens until the UI observes regularsLiveData.
     */
    init {
        regularsLiveData.addSource(regularsItem) {
            repurchaseRegularsRepo.fetchProducts(it ?: listOf())
        }
        // The coupon value itself is ignored; any emission re-requests products for the current
        // regulars, and a null regulars value becomes an empty request.
        regularsLiveData.addSource(couponLiveData) {
            repurchaseRegularsRepo.fetchProducts(regularsItem.value ?: listOf())
        }
        // If products arrive while regularsItem is still null, the join runs against an empty list
        // and posts an empty result.
        regularsLiveData.addSource(products) {
            zipProducts(it ?: listOf(), regularsItem.value ?: listOf())
        }

        insertedLiveLiveData.addSource(insertedItem) {
            insertedLiveLiveData.postValue(it)
        }
    }

    /**
     * Resolved from the use case on first access only.
     */
    val favoritesProductsLiveData: LiveData<List<FavoritesEntity>> by lazy {
        useCaseFetchFavoriteItems.favoritesLiveData
    }

    val favoritesLiveData: LiveData<List<CartProduct>>
        get() = mutableFavoritesLiveData

    private val _addToCartMessage: MutableLiveData<Event<List<RegularsProductItem>>> =
        MutableLiveData()

    private val _cartVisibilityData: MutableLiveData<Pair<Modality?, Boolean>> = MutableLiveData()
    val cartVisibilityData = _cartVisibilityData as LiveData<Pair<Modality?, Boolean>>

    val addToCartMessage: LiveData<Event<List<RegularsProductItem>>>
        get() = _addToCartMessage

    /**
     * Sync callback; postValue lets it be called from a background thread.
     */
    override fun loadRegularItems() {
        afterSyncItem.postValue(true)
    }

    /**
     * Both add methods attach the same mapping from getSyncedRegularItems(); removeSource matches
     * by LiveData instance, so either remove method detaches it only if the repository returns the
     * same instance each time.
     */
    fun addSourceForSyncObserving() {
        regularsItem.addSource(repurchaseRegularsRepo.getSyncedRegularItems()) { data ->
            regularsItem.postValue(data.map { it.regularsItem })
        }
    }

    fun removeSourceForSyncObserving() {
        regularsItem.removeSource(repurchaseRegularsRepo.getSyncedRegularItems())
        // setValue here requires the main thread, unlike the postValue calls elsewhere.
        afterSyncItem.value = null
    }

    fun addSourceForHomeScreenObserving() {
        regularsItem.addSource(repurchaseRegularsRepo.getSyncedRegularItems()) { data ->
            regularsItem.postValue(data.map { it.regularsItem })
        }
    }

    fun removeSourceForHomeScreenObserving() {
        regularsItem.removeSource(repurchaseRegularsRepo.getSyncedRegularItems())
    }

    // Pairs each product with the regulars entry of the same UPC, keeping the product's index
    private fun zipProducts(
        products: List<com.taltelin.mobile.commons.domains.EnrichedProduct>,
        regulars: List<RegularsItem>
    ) {
        // Example: products [A(upc 1), B(upc 9)] with regulars [upc 1] yields one item for A at
        // index 0 and drops B; with products [B, A] the same A gets index 1, so indices can have
        // gaps.
        val items = mutableListOf<RegularsProductItem>()
        products.forEachIndexed { index, product ->
            regulars.firstOrNull { it.upc == product.upc }?.let {
                items.add(
                    RegularsProductItem(
                        product = product,
                        regularsItem = it,
                        section = product.categoryList?.firstOrNull()?.categoryName.orEmpty(),
                        index
                    )
                )
            }
        }
        // postValue keeps only the latest value if several joins post before the main thread runs.
        regularsLiveData.postValue(items)
    }

    /**
     * The product manager adjustment runs synchronously on a fresh Item wrapper; only the two
     * REGULARS actions then change the stored regulars quantity, by exactly plus or minus one, and
     * every other action skips the repository.
     */
    fun handleItemAction(cartQty: Int, productItem: RegularsProductItem, itemAction: ItemAction) {
        val adjustedItem = Item(productItem.product)
        productManager.adjustQuantityOnAction(cartQty, itemAction, adjustedItem)

        viewModelScope.launch {
            when (itemAction) {
                ItemAction.REGULARS_INCREMENT -> {
                    repurchaseRegularsRepo.updateRegularsItem(
                        productItem.product,
                        1
                    )
                }
                ItemAction.REGULARS_DECREMENT -> {
                    repurchaseRegularsRepo.updateRegularsItem(
                        productItem.product,
                        -1
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Persists the single item's state first, then reports that item's new state.
     */
    fun setRepurchaseRegularsChecked(upc: String, isSelected: Boolean) {
        repurchaseRegularsRepo.updateWeeklyItemSelectedState(upc, isSelected)
        isAnyItemSelectedEvent.postValue(isSelected)
    }

    /**
     * Updates every stored item but emits nothing on isAnyItemSelectedEvent.
     */
    fun setAllRepurchaseRegularsChecked(isSelected: Boolean) {
        repurchaseRegularsRepo.updateAllWeeklyItemsSelectedState(
            isSelected
        )
    }

    /**
     * Passes the negated collection quantity, so an entry holding 3 is adjusted by -3; a null item
     * gives a Job that does nothing. The Job lets callers wait for completion.
     */
    fun removeRegularItem(productItem: RegularsProductItem?): Job {
        return viewModelScope.launch {
            productItem?.let {
                repurchaseRegularsRepo.updateRegularsItem(
                    productItem.product,
                    -productItem.regularsItem.quantityOnCollection
                )
            }
        }
    }

    fun handleCouponAction(
        action: ProductCouponAnalyticAction,
        product: EnrichedProduct,
        position: Int
    ) {
        // The position goes both into the ProductAnalytic and directly to the manager.
        productCouponAnalyticActionManager.sendAnalyticEvent(
            CouponPage.RegularsSuggestionsPage,
            action, product, getProductAnalytic(position), position
        )
    }

    /**
     * Every field is fixed except the item position, and the basket is always FULFILLABLE.
     */
    fun getProductAnalytic(position: Int): ProductAnalytic =
        ProductAnalytic.Builder()
            .withFeatureName(
                ComponentName.RegularsSuggestions.value
            )
            .withPageName(AnalyticsPageName.HomePages.Regulars.value)
            .withItemPosition(
                position
            )
            .withBasketType(BasketType.FULFILLABLE)
            .build()

    /**
     * Only items that pass the cart helper's filter are moved; if none pass, no message is posted
     * and no analytics are sent.
     */
    fun addSelectedProductsToCart(
        itemList: List<RegularsProductItem>,
        isRegularsPage: Boolean = true
    ): Job {
        return viewModelScope.launch {
            val filteredItemAddableToCart = cartHelper.getFilteredItemAddableToCart(itemList)
                if (filteredItemAddableToCart.isNotEmpty()) {
                    val basketType = BasketType.FULFILLABLE
                    val cartItemAddResult = cartHelper.moveAddableItemListToCart(
                        itemsAddableToCart = filteredItemAddableToCart,
                        basketType = basketType
                    )
                    // Posted after the move call returns, wrapped in Event so observers can treat
                    // it as one-shot.
                    _addToCartMessage.postValue(Event(filteredItemAddableToCart))
                    // The page name depends on isRegularsPage, and the ineligible list holds input
                    // items absent from the filtered list, compared by equality.
                    RepurchaseRegularsMoveToCartSuccessAnalytics()
                        .buildAndSendRegularsMoveToCartSuccessAnalytics(
                            analyticsManager = analyticsManager,
                            pageName = if (isRegularsPage) {
                                AnalyticsPageName.HomePages.Regulars
                            } else {
                                AnalyticsPageName.HomePages.Home
                            },
                            componentName = AddToCartComponentName.Regulars,
                            regularsProductItems = filteredItemAddableToCart,
                            existingCartItemsUPCs = cartItemAddResult.existingCartItemsUPCs,
                            basketId = CartUtils.getBasketId(
                                BasketType.FULFILLABLE,
                                taltelinPreferencesManager
                            ),
                            modalityType = cartItemAddResult.currentModalityType,
                            ineligibleItems = itemList.filter { it -> it !in filteredItemAddableToCart }
                        )
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the synced source whichever add method attached it, and clears afterSyncItem.
        removeSourceForSyncObserving()
    }

    /**
     * The modality is passed through unchanged; only the Boolean, whether at least one item is
     * addable, is computed here.
     */
    fun showAddToCartVisibility(
        itemList: List<RegularsProductItem>,
        modality: Modality? = null
    ): Job {
        return viewModelScope.launch {
            _cartVisibilityData.postValue(
                Pair(
                    modality,
                    (cartHelper.getFilteredItemAddableToCart(itemList)).isNotEmpty()
                )
            )
        }
    }

    /**
     * The carousel update and the regulars product fetch run in that order inside the same
     * coroutine; the fetch gets a new RegularsItem built from the product's upc and the given qty.
     */
    fun addProductToRegulars(
        product: CartProduct,
        position: Int,
        itemAction: ItemAction,
        qty: Int
    ): Job {
        return viewModelScope.launch {
            productCarouselInteractor.updateProductData(
                product,
                position,
                itemAction,
                qty,
                scope = ProductCarouselPageScope.RegularsSuggestionCarouselScope()
            )
            repurchaseRegularsRepo.fetchProduct(
                weeklyItems = RegularsItem(
                    product.upc,
                    qty,
                    false
                )
            )
        }
    }

    /**
     * Records a fixed navigation scenario for the regulars page, using DELIVERY_ADDRESS as the
     * custom usage context.
     */
    fun fireStartNavigateScenario() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.HomePages.Regulars,
                componentName = ComponentName.RegularsSuggestions,
                usageContext = UsageContext.Custom(DELIVERY_ADDRESS),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    fun getFavoriteProducts(modality: Modality?): Job {
        return viewModelScope.launch {
            // With no modality the favorites fetch is skipped entirely and an empty list is
            // posted.
            if (modality == null) {
                mutableFavoritesLiveData.postValue(emptyList())
            } else {
                // A null result from the use case is posted as an empty list.
                val products = useCaseFetchFavoriteItems.getFavorites() ?: listOf()
                mutableFavoritesLiveData.postValue(products)
            }
        }
    }

    /**
     * Delegates directly to the user manager on each call, with no cached value.
     */
    fun isUserAuthenticated() = userManager.isAuthenticated()

    // In-store is reported as pickup; no active modality also defaults to pickup
    fun getActiveModality(): ModalityType = when (val type =
        userModalityManager.getActiveModality()?.modalityType ?: ModalityType.PICKUP) {
        ModalityType.IN_STORE -> {
            ModalityType.PICKUP
        }
        else -> type
    }
}
