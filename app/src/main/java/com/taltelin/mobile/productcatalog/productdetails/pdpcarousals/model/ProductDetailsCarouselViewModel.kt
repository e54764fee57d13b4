/*
 * Loads recommended products for a product details page and exposes them through a state LiveData
 * and a one-shot map of complements and similar items. A caller assigns productInfoRequest, calls
 * setState to reach START, then calls fetchRecommendedProducts. The interactor answers through the
 * listener callbacks. A non-empty result is converted to cart products in two chained steps,
 * complements first and then similars, before HAS_DATA is posted. The last non-empty result is
 * cached, so later fetches outside START only redo the conversion. Cart updates and analytics go
 * through a page scope chosen by carousel type.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductCarouselType
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.home.search.ProductConverterInteractor
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.interactor.ProductDetailsCarouselInteractor
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductDetailsCarouselViewModel @Inject constructor(
    private val productConverterInteractor: ProductConverterInteractor,
    private val productDetailsCarouselInteractor: ProductDetailsCarouselInteractor,
    private val cartHelper: CartHelper,
    private val productCarouselInteractor: ProductCarouselInteractor
) : ViewModel(),
    ProductConverterInteractor.Listener,
    ProductDetailsCarouselInteractor.RecommendedItemsListener {

    /**
     * Stays null until a non-empty result arrives, so a fetch made outside START before then does
     * nothing.
     */
    private var recommendedItems: List<RecommendationsItem>? = null
    /**
     * Has no value until setState runs, and until then fetchRecommendedProducts never issues a
     * request.
     */
    val stateLiveData: MutableLiveData<STATE> = MutableLiveData()
    /**
     * Must be assigned before the first fetch from START, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productInfoRequest: ProductInfoRequest

    /**
     * Holds the converted map, keyed by recommendation type, that getProductRecommendedData reads.
     */
    private val recommendedItemsDataEvent =
        SingleLiveEvent<HashMap<RecommendationsType, List<CartProduct>?>>()

    private fun getStart(): Boolean = stateLiveData.value == STATE.START

    fun fetchRecommendedProducts() {
        // Don't attempt to fetch recommendations if they are in the middle of a request
        if (stateLiveData.value == STATE.LOADING) {
            return
        }

        // Haven't made request yet
        if (getStart()) {
            // Set synchronously, so a second call made before the callback arrives returns early
            // at the LOADING check.
            stateLiveData.value = STATE.LOADING
            productDetailsCarouselInteractor.fetchRecommendedItems(
                productInfoRequest,
                recommendedItemsListener = this
            )
        } else {
            // Fetch data from stored items
            recommendedItems?.let { handleRecommendationProducts(it) }
        }
    }

    /**
     * A non-empty list is converted and cached, while an empty one is handled like
     * onRecommendedItemsReceiveEmpty.
     */
    override fun onRecommendedItemsReceiveSuccess(recommendedItems: List<RecommendationsItem>) {
        if (recommendedItems.isNotEmpty()) {
            handleRecommendationProducts(recommendedItems)
            this.recommendedItems = recommendedItems
        } else {
            // The callbacks use postValue, which may be called from any thread, unlike the
            // setValue used in fetchRecommendedProducts.
            stateLiveData.postValue(STATE.NO_DATA)
        }
    }

    override fun onRecommendedItemsReceiveEmpty() {
        stateLiveData.postValue(STATE.NO_DATA)
    }

    override fun onRecommendedItemsReceiveFailure() {
        stateLiveData.postValue(STATE.SERVICE_DOWN)
    }

    /**
     * Takes the first item targeting SIMILAR_ITEMS and the first targeting COMPLEMENTS, and a
     * missing type or a null list gives an empty list. Conversion still runs, so HAS_DATA is
     * posted. For example, a list with only a COMPLEMENTS entry converts those products and then
     * converts an empty similars list.
     */
    private fun handleRecommendationProducts(
        recommendedItems: List<RecommendationsItem>?
    ) {
        var complements: List<EnrichedProduct> = emptyList()
        var similars: List<EnrichedProduct> = emptyList()

        recommendedItems?.let {
            similars =
                it.firstOrNull { recommendationsItem -> recommendationsItem.target == RecommendationsType.SIMILAR_ITEMS }?.items
                    ?: emptyList()
            complements =
                it.firstOrNull { recommendationsItem -> recommendationsItem.target == RecommendationsType.COMPLEMENTS }?.items
                    ?: emptyList()
        }

        // The complements listener starts the similars conversion, so both results exist before
        // the map is posted.
        productConverterInteractor.execute(
            complements,
            BasketType.FULFILLABLE,
            object : ProductConverterInteractor.Listener {
                override fun update(complementsCartProducts: List<CartProduct>?) {
                    updateSimilars(similars, complementsCartProducts)
                }
            }
        )
    }

    private fun updateSimilars(
        similars: List<EnrichedProduct>,
        complementsCartProducts: List<CartProduct>?
    ) {
        productConverterInteractor.execute(
            similars,
            BasketType.FULFILLABLE,
            object : ProductConverterInteractor.Listener {
                override fun update(similarCartProducts: List<CartProduct>?) {
                    // Both keys are always present, and either value may be null if its conversion
                    // returned null.
                    recommendedItemsDataEvent.postValue(
                        hashMapOf(
                            RecommendationsType.COMPLEMENTS to complementsCartProducts,
                            RecommendationsType.SIMILAR_ITEMS to similarCartProducts
                        )
                    )
                    stateLiveData.postValue(STATE.HAS_DATA)
                }
            }
        )
    }

    /**
     * Returns null until the first two-step conversion has posted a map.
     */
    fun getProductRecommendedData(): HashMap<RecommendationsType, List<CartProduct>?>? {
        return recommendedItemsDataEvent.value
    }

    /**
     * Ignores the products and only marks HAS_DATA.
     */
    override fun update(products: List<CartProduct>?) {
        stateLiveData.postValue(STATE.HAS_DATA)
    }

    /**
     * START means a request may be made and LOADING blocks repeats. After any other state, a fetch
     * only reuses the cached list.
     */
    enum class STATE {
        LOADING,
        HAS_DATA,
        NO_DATA,
        SERVICE_DOWN,
        START
    }

    /**
     * Launched in viewModelScope, so it is cancelled when the view model is cleared, and the
     * returned Job lets callers cancel or join it.
     */
    fun updateProduct(
        position: Int,
        itemAction: ItemAction,
        product: CartProduct,
        qty: Int,
        carouselType: ProductCarouselType
    ): Job = viewModelScope.launch {
        productCarouselInteractor.updateProductData(
            product = product,
            position = position,
            itemAction = itemAction,
            qty = qty,
            scope = getProductCarouselScope(carouselType)
        )
    }

    fun handleViewProduct(
        position: Int,
        product: CartProduct,
        fromWaysToBuy: Boolean,
        carouselType: ProductCarouselType
    ) {
        productCarouselInteractor.sendViewProductAnalytics(
            product = product,
            position = position,
            fromWaysToBuy = fromWaysToBuy,
            scope = getProductCarouselScope(carouselType)
        )
    }

    fun handleMaxQuantityReached(
        carouselType: ProductCarouselType
    ) {
        productCarouselInteractor.sendMaxQuantityReachedAnalytics(
            scope = getProductCarouselScope(carouselType)
        )
    }

    /**
     * Reads the fulfillable basket id each time a scope is built.
     */
    private fun getBasketIDType(): BasketIDType =
        BasketIDType.Cart(cartHelper.getBasketId(BasketType.FULFILLABLE))

    /**
     * COMPLEMENTS maps to the recommended-items scope, and every other type maps to the
     * similar-items scope.
     */
    private fun getProductCarouselScope(carouselType: ProductCarouselType): ProductCarouselPageScope =
        if (carouselType == ProductCarouselType.COMPLEMENTS) {
            ProductCarouselPageScope.ProductDetailsRecommendedItemsScope(
                addToCartBasketIDType = getBasketIDType()
            )
        } else {
            ProductCarouselPageScope.ProductDetailsSimilarItemsScope(
                addToCartBasketIDType = getBasketIDType()
            )
        }

    fun getProductAnalytic(
        carouselType: ProductCarouselType,
        position: Int,
        product: EnrichedProduct
    ): ProductAnalytic =
        when (carouselType) {
            // Each cast holds because getProductCarouselScope returns exactly this subtype for the
            // type passed.
            ProductCarouselType.COMPLEMENTS -> (getProductCarouselScope(ProductCarouselType.COMPLEMENTS) as ProductCarouselPageScope.ProductDetailsRecommendedItemsScope).buildProductAnalytic(
                position = position,
                product = product
            )
            ProductCarouselType.SIMILAR_ITEMS -> (getProductCarouselScope(ProductCarouselType.SIMILAR_ITEMS) as ProductCarouselPageScope.ProductDetailsSimilarItemsScope).buildProductAnalytic(
                position = position,
                product = product
            )
        }

    fun setState() {
        // Resets so the next fetchRecommendedProducts issues a new request. It uses setValue, so
        // it must run on the main thread.
        stateLiveData.value = STATE.START
    }
}
