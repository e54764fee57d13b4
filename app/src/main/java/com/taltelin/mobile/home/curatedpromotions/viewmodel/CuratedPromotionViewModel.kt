/*
 * Loads a curated list of ship-to-home promotion products and exposes it to the UI as
 * CuratedViewState, and also forwards product-carousel interactions to ProductCarouselInteractor.
 * Each new active-modality value seen through modalityObserver starts fetchCuratedPromoProducts.
 * That fetch posts a loading state, reads the curated list value from bootstrap config, runs a
 * deep search, converts the hits to cart products, fills in cart and list quantities, and posts
 * the products. Missing input, a failed search or an empty result instead posts a state with the
 * same header texts and no products. Carousel handlers build a fresh page scope from the
 * fulfillable basket ID and the current header text.
 */
package com.taltelin.mobile.home.curatedpromotions.viewmodel

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.curatedpromotions.data.CuratedViewState
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.util.Either
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CuratedPromotionViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val deepSearchHelper: DeepSearchHelper,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val cartHelper: CartHelper,
    private val productCarouselInteractor: ProductCarouselInteractor
) : ViewModel() {

    private val curatedProductsMutableLiveData = MutableLiveData<CuratedViewState>()
    internal val curatedProductsLiveData: LiveData<CuratedViewState>
        get() = curatedProductsMutableLiveData

    /**
     * Transformations.map is lazy, so a fetch starts only while this LiveData has an active
     * observer. Each modality emission launches a new fetch, and its Job becomes the mapped value.
     */
    val modalityObserver: LiveData<Job> = Transformations.map(userModalityManager.activeModalityLiveData) {
        fetchCuratedPromoProducts()
    }

    /**
     * Recomputes quantities only when a posted state already holds a non-empty product list;
     * otherwise it does nothing.
     */
    fun refreshCartQuantities() = viewModelScope.launch {
        curatedProductsLiveData.value?.products?.let { cartProducts ->
            if (cartProducts.isNotEmpty()) {
                getQuantities(cartProducts)
            }
        }
    }

    fun fetchCuratedPromoProducts() = viewModelScope.launch {
        // postValue can merge values posted before the main thread runs, so observers may never
        // see this loading state if the fetch finishes quickly.
        curatedProductsMutableLiveData.postValue(
            CuratedViewState(loading = true)
        )

        val activeModality = userModalityManager.activeModality
        val curatedListValue = getCuratedListValue()
        // getCuratedListValue returns "" when the config value is absent, so missing config and a
        // null modality both skip the search.
        if (activeModality == null || curatedListValue.isEmpty()) {
            sendErrorOrEmptyState()
            return@launch
        }

        val result: Either<Exception, DeepSearchResult> =
            deepSearchHelper.performSynchronousSearch(
                buildSearchRequest(curatedListValue, activeModality)
            )

        if (result.isLeft) {
            sendErrorOrEmptyState()
        } else {
            // The result list or its items may be null; handleResults treats null the same as an
            // empty list.
            handleResults(result.right().results?.items)
        }
    }

    @VisibleForTesting
    internal suspend fun handleResults(enrichedProducts: List<EnrichedProduct>?) {
        if (enrichedProducts == null || enrichedProducts.isEmpty()) {
            sendErrorOrEmptyState()
        } else {
            val cartProducts = ProductConverter.convertToCartProductsAsync(
                taltelinContext, enrichedProducts
            )
            getQuantities(cartProducts)
        }
    }

    @VisibleForTesting
    internal suspend fun getQuantities(cartProducts: List<CartProduct>) {
        // Cart quantities are looked up only when the cart is enabled, while list quantities are
        // always looked up. The same list passed to these converter calls is the one that gets
        // posted.
        if (userModalityManager.isCartEnabled()) {
            ProductConverter.getCartQuantityAsync(
                taltelinContext,
                cartProducts,
                BasketType.FULFILLABLE,
                cartHelper
            )
        }

        ProductConverter.getListQuantityAsync(taltelinContext, cartProducts)

        sendProductsState(cartProducts)
    }

    private fun sendProductsState(productList: List<CartProduct>) {
        curatedProductsMutableLiveData.postValue(
            CuratedViewState(
                loading = false,
                products = productList,
                headerText = getResourceString(R.string.ship_more_to_your_door),
                headerSubText = getResourceString(R.string.stock_up_and_save),
                actionText = getResourceString(R.string.shop_all),
                curatedListValue = getCuratedListValue()
            )
        )
    }

    /**
     * Keeps the header, subtext, action text and curated list value even with no products, so the
     * section can still render its header and action.
     */
    private fun sendErrorOrEmptyState() {
        curatedProductsMutableLiveData.postValue(
            CuratedViewState(
                loading = false,
                headerText = getResourceString(R.string.ship_more_to_your_door),
                headerSubText = getResourceString(R.string.stock_up_and_save),
                actionText = getResourceString(R.string.shop_all),
                curatedListValue = getCuratedListValue()
            )
        )
    }

    /**
     * The replacement is always passed as a format argument. For strings without placeholders,
     * String formatting ignores the extra argument.
     */
    private fun getResourceString(@StringRes resourceId: Int, replacement: String = ""): String =
        taltelinContext.applicationContext.getString(
            resourceId, replacement
        )

    /**
     * The modality is always SHIP, while the division and store come from the active modality.
     * Only the first page is requested, with at most ITEM_TO_RETURN items.
     */
    private fun buildSearchRequest(promoCode: String, modality: Modality): DeepSearchRequest =
        DeepSearchRequest(
            promoCode = promoCode,
            filterType = 1,
            page = 0,
            divisionNumber = modality.divisionNumber,
            storeNumber = modality.storeNumber,
            mealieBanner = taltelinContext.banner.bannerKey,
            modality = ModalityType.SHIP.value,
            pageSize = ITEM_TO_RETURN
        )

    @Suppress("MagicNumber")
    private fun getShippingFee(): String = configurationComponent
        .getBootstrapFeatureValue(BootstrapFeature.MODALITY_PRICES)
        ?.split(";")
        ?.let {
            if (it.size > 2) {
                it[2]
            } else {
                ""
            }
        } ?: ""

    private fun getCuratedListValue() =
        configurationComponent
            .getBootstrapFeatureValue(
                BootstrapFeature.SHIP_TO_HOME_CURATED_LIST
            ) ?: ""

    /**
     * Updates the product quantity
     */
    fun handleItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) = viewModelScope.launch {
        productCarouselInteractor.updateProductData(
            product,
            position,
            itemAction,
            qty,
            getProductCarouselScope()
        )
    }

    fun handleViewProduct(
        position: Int,
        product: CartProduct,
        fromWaysToBuy: Boolean
    ) {
        productCarouselInteractor.sendViewProductAnalytics(
            product, position, fromWaysToBuy, getProductCarouselScope()
        )
    }

    fun handleMaxQuantityReached() {
        productCarouselInteractor
            .sendMaxQuantityReachedAnalytics(getProductCarouselScope())
    }

    fun getProductAnalytic(position: Int, product: CartProduct): ProductAnalytic {
        return getProductCarouselScope().buildProductAnalytic(position, product)
    }

    private fun getBasketIDType() = BasketIDType.Cart(getBasketID())

    private fun getBasketID() = cartHelper.getBasketId(BasketType.FULFILLABLE)

    /**
     * Built anew on each call, so it reflects the current basket ID and header text. Before any
     * state has been posted, promotionTitle is "".
     */
    private fun getProductCarouselScope() = ProductCarouselPageScope.HomePageCuratedPromotionScope(
        addToCartBasketIDType = getBasketIDType(),
        basketID = getBasketID(),
        promotionTitle = curatedProductsLiveData.value?.headerText ?: ""
    )

    companion object {
        // Page size for the curated search, so at most this many products are requested.
        private const val ITEM_TO_RETURN = 30
    }
}
