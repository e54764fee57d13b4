package com.taltelin.mobile.favorites.view.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithProductAnalytic
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCoupon
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.espot.AbstractFavoritesViewModel
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotService
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * FavoritesViewModel
 *
 * @property cartHelper [CartHelper]
 */
class FavoritesViewModel @Inject constructor(
    private val fetcher: FavoritesFetcher,
    private val espotService: EspotService,
    override val userModalityManager: UserModalityManager,
    private val useCaseFetchFavoriteItems: UseCaseFetchFavoriteItems,
    private val productCarouselInteractor: ProductCarouselInteractor,
    private val cartHelper: CartHelper,
    private val configurationComponent: ConfigurationComponent,
    private val productCouponAnalyticActionManager: ProductCouponAnalyticActionManager,
    override val telemeter: Telemeter
) : AbstractFavoritesViewModel() {

    private val mutableFavoritesLiveData = MutableLiveData<List<CartProduct>>()

    /**
     * The toggle is read once, on first access, and the result is kept for the ViewModel's
     * lifetime. When the toggle is off this stays null, so observers must handle a missing
     * LiveData.
     */
    val favoritesChangesLivedata: LiveData<List<FavoritesEntity>>? by lazy {
        if (isRoomMigrationEnabled()) {
            useCaseFetchFavoriteItems.favoritesLiveData
        } else {
            null
        }
    }

    val favoritesLiveData: LiveData<List<CartProduct>>
        get() = mutableFavoritesLiveData

    private val mutableEspotsLiveData = MutableLiveData<List<Espot>>()

    /**
     * LiveData for eSpots.
     */
    val espotsLiveData: LiveData<List<Espot>>
        get() = mutableEspotsLiveData

    /**
     * Get favorites.
     */
    fun getFavorites(): Job = viewModelScope.launch {
        // The fetch runs on the IO dispatcher. The toggle is read again on every call here, so
        // this path can disagree with the lazily cached favoritesChangesLivedata if the toggle
        // changes.
        val favorites: List<CartProduct> = withContext(Dispatchers.IO) {
            val modality = getModality()
            // With no active modality an empty list is still posted, so observers see the list
            // cleared rather than keeping stale items.
            if (modality == null) {
                listOf()
            } else {
                // The Room path ignores the modality but still only runs when one is active.
                val fetchedFavorites = if (!isRoomMigrationEnabled()) {
                    fetcher.getFavoritesItems(modality)
                } else {
                    useCaseFetchFavoriteItems.getFavorites()
                }
                // A null result from either source becomes an empty list, so favoritesLiveData
                // never emits null from here.
                fetchedFavorites ?: listOf()
            }
        }
        // postValue may coalesce rapid calls, so observers can receive only the latest list.
        mutableFavoritesLiveData.postValue(favorites)
    }

    /**
     * Get eSpots.
     */
    fun getEspots() = viewModelScope.launch {
        val espots = espotService.getStartMyCartListEspots()
        mutableEspotsLiveData.postValue(espots)
    }

    /**
     * Get user modality.
     *
     * @return [Modality]
     */
    private fun getModality() = userModalityManager.getActiveModality()

    /**
     * Retrieves the state of the room migration feature toggle.
     * @return true if the room migration feature toggle is enabled.
     */
    private fun isRoomMigrationEnabled()= configurationComponent.isFeatureToggleEnabled(
        FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)

    /**
     * Handles an action on a product item
     *
     * @param position item position
     * @param product [CartProduct] item to update
     * @param itemAction [ItemAction]
     */
    fun handleItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) = viewModelScope.launch {
        // Launched in viewModelScope, so the update is cancelled if the ViewModel is cleared
        // first.
        productCarouselInteractor.updateProductData(
            product = product,
            position = position,
            itemAction = itemAction,
            qty = qty,
            scope = getProductCarouselScope()
        )
    }

    /**
     * Invokes the product carousel interactor to send all the necessary view product analytics
     * @param position - The position of the product in its carousel.
     * @param product - The cart product to view.
     * @param fromWaysToBuy - Whether the product is from ways to buy.
     */
    fun handleViewProduct(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        productCarouselInteractor.sendViewProductAnalytics(
            product = product,
            position = position,
            fromWaysToBuy = fromWaysToBuy,
            scope = getProductCarouselScope()
        )
    }

    /**
     * Notifies the product carousel interactor that the max quantity for a product has been reached
     */
    fun handleMaxQuantityReached() {
        productCarouselInteractor.sendMaxQuantityReachedAnalytics(getProductCarouselScope())
    }

    /**
     * Builds and returns a [ProductAnalytic] if the scope supports it, null if it doesn't
     * @param position - Current adapter position of the item.
     * @param product - Product model.
     * @return [ProductAnalytic]
     */
    fun getProductAnalytic(position: Int, product: CartProduct): ProductAnalytic? {
        // The scope is rebuilt on each call, so the cart modality and basket ID are read fresh
        // every time.
        val productCarouselPageScope = getProductCarouselScope()
        // Only scopes implementing ProductCarouselScopeWithProductAnalytic can build an analytic;
        // any other scope yields null.
        return if (productCarouselPageScope is ProductCarouselScopeWithProductAnalytic) {
            productCarouselPageScope.buildProductAnalytic(position, product)
        } else {
            null
        }
    }

    /**
     * Build a basket id type for cart modality.
     *
     */
    private fun getBasketIDType() =
        BasketIDType.Cart(getBasketID())

    /**
     * Get basket ID.
     */
    private fun getBasketID() =
        cartHelper.getBasketId(BasketType.FULFILLABLE)

    /**
     * Gets the scope for the product analytics for the product carousels
     * @return The scope for the product analytics for the product carousels
     */
    private fun getProductCarouselScope(): ProductCarouselPageScope =
        if (userModalityManager.isCartEnabled()) {
            // The same fulfillable basket ID is passed twice, once wrapped as BasketIDType.Cart
            // and once raw.
            ProductCarouselPageScope.HomeScreenStartMyCartScope(
                addToCartBasketIDType = getBasketIDType(),
                basketID = getBasketID()
            )
        } else {
            // This scope is used whenever cart is not enabled for the user's modality.
            ProductCarouselPageScope.HomeScreenStartMyListScope(getBasketID())
        }

    /**
     * This method triggers to call necessary coupons analytic event
     */
    fun <T> sendCouponAnalyticsScenario(
        analyticsScope: T,
        productCouponAnalyticAction: ProductCouponAnalyticAction,
        cartProduct: CartProduct,
        productAnalytic: ProductAnalytic,
        itemIndex: Int
    ) where T : AnalyticsScopeWithViewCoupon, T : AnalyticsScopeWithLoadCoupon {
        // T must implement both the view-coupon and load-coupon scopes, so one object can serve as
        // the detector for either action.
        productCouponAnalyticActionManager.sendAnalyticEvent(
            analyticsScope = analyticsScope,
            action = productCouponAnalyticAction,
            product = cartProduct,
            productAnalytic = productAnalytic,
            position = itemIndex
        )
    }
}
