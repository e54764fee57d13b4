/*
 * Holds the sale items list for the screen and forwards carousel interactions to
 * ProductCarouselInteractor. A feature toggle picks the data source: when it is off, getSaleItems
 * loads through SaleItemsFetcher using the active modality, and when it is on, it loads through
 * UseCaseFetchSaleItems, which also supplies a live stream of yellow tag entities. Loads run on
 * Dispatchers.IO and their results are posted to saleItemsLiveData. Every analytics and quantity
 * call is tagged with a home-screen sale items scope built from the fulfillable basket ID.
 */
package com.taltelin.mobile.saleitems.view.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaleItemsViewModel @Inject constructor(
    private val saleItemsFetcher: SaleItemsFetcher,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val useCaseFetchSaleItems: UseCaseFetchSaleItems,
    private val productCarouselInteractor: ProductCarouselInteractor,
    private val cartHelper: CartHelper
) : ViewModel() {

    private val mutableSaleItemsLiveData = MutableLiveData<List<CartProduct>>()
    /**
     * Lazy, so the toggle is read only on first access; if it is off at that point, this stays
     * null for the view model's lifetime even if the toggle later turns on, whereas getSaleItems
     * re-reads the toggle on each call.
     */
    val saleItemsChangesLiveData: LiveData<List<YellowTagEntity>>? by lazy {
        if (isRoomMigrationEnabled()) { useCaseFetchSaleItems.getYellowTagsLiveData() } else null
    }

    val saleItemsLiveData: LiveData<List<CartProduct>>
        get() = mutableSaleItemsLiveData

    /**
     * Each call starts a new coroutine, so overlapping calls post in completion order and the last
     * to finish wins; the returned Job lets callers await or cancel the load, which also ends when
     * the view model is cleared.
     */
    fun getSaleItems(): Job = viewModelScope.launch {
        val products = withContext(Dispatchers.IO) {
            // Only the fetcher path passes the active modality, which may be null and then selects
            // the basic provider URI.
            if (!isRoomMigrationEnabled()) {
                saleItemsFetcher.getSaleItems(userModalityManager.activeModality)
            } else {
                useCaseFetchSaleItems.getSaleItems()
            }
        }
        // postValue hands the list to the main thread, so observers receive it after that dispatch
        // rather than synchronously.
        mutableSaleItemsLiveData.postValue(products)
    }

    private fun isRoomMigrationEnabled(): Boolean {
        return configurationComponent.isFeatureToggleEnabled(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION
        )
    }

    fun handleMaxQuantityReached() {
        productCarouselInteractor.sendMaxQuantityReachedAnalytics(getProductCarouselScope())
    }

    fun handleItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int,
    ): Job {
        // Launched in viewModelScope, so the interactor update runs as a coroutine tied to the
        // view model, and the returned Job lets callers wait for it.
        return viewModelScope.launch {
            productCarouselInteractor.updateProductData(
                product,
                position,
                itemAction,
                qty,
                getProductCarouselScope()
            )
        }
    }

    fun handleProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        productCarouselInteractor.sendViewProductAnalytics(
            product,
            position,
            fromWaysToBuy,
            getProductCarouselScope()
        )
    }

    fun getProductAnalytic(product: CartProduct, position: Int): ProductAnalytic {
        return getProductCarouselScope().buildProductAnalytic(position, product)
    }

    private fun getBasketIDType(): BasketIDType.Cart {
        return BasketIDType.Cart(getBasketID())
    }

    private fun getBasketID(): String {
        return cartHelper.getBasketId(BasketType.FULFILLABLE)
    }

    /**
     * Built fresh on every call, so each event uses the current fulfillable basket ID; getBasketId
     * is read twice per call, once inside getBasketIDType and once directly.
     */
    private fun getProductCarouselScope(): ProductCarouselPageScope.HomeScreenSaleItemsScope {
        return ProductCarouselPageScope.HomeScreenSaleItemsScope(
            getBasketIDType(),
            getBasketID(),
        )
    }
}
