/*
 * Backs the scanned-items results screen by passing add requests to the product manager and then
 * sending add-to-cart or add-to-list analytics, depending on which action the manager reports it
 * took. The other methods send view-product, modality-drawer and alert analytics, all tagged with
 * the scanner page and the scanned-items component, and build a ProductAnalytic that carries fixed
 * scan-specific values. The class keeps no mutable state of its own: basket IDs are read from the
 * cart helper at each call for the basket type given, so the methods can be called in any order.
 * Only addProduct is asynchronous, and it runs in viewModelScope, so pending work is cancelled
 * when the view model is cleared.
 */
package com.taltelin.mobile.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.getAnalyticsAddToListCoupons
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsAddToListProduct
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.commons.domains.MonetizationDetails
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import kotlinx.coroutines.launch
import java.util.Collections
import javax.inject.Inject

/**
 * All collaborators are injected, and the class holds nothing else, so every result depends only
 * on the arguments and on what those collaborators return at the moment of the call.
 */
class BarcodeResultsViewModel @Inject constructor(
    private val productManager: ProductManager,
    private val cartHelper: CartHelper,
    private val engageModalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    private val analyticsManager: AnalyticsManager,
    private val displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper
) : ViewModel() {

    /**
     * Returns the launched Job at once. The analytics event is sent inside the same coroutine,
     * only after productManager.addProduct returns, so it never runs ahead of the add. The
     * position is shifted by one before reporting: position 0 is sent as itemIndex 1, and position
     * 4 as itemIndex 5.
     */
    fun addProduct(
        item: CartProduct,
        position: Int,
        itemAction: ItemAction,
        basketType: BasketType,
        modality: Modality?
    ) = viewModelScope.launch {
        // Destructures the manager's result into the action actually taken, the increment flag and
        // the modality type. The branch below switches on this reported action, not on the
        // itemAction that was requested, so the event reflects the outcome.
        val (resultAction, isIncrement, modalityType) =
            productManager.addProduct(item, itemAction, modality = modality)
        // Only CART_INCREMENT and LIST_INCREMENT produce an event. Any other result reaches the
        // empty else branch, and nothing is recorded for that add.
        when (resultAction) {
            ItemAction.CART_INCREMENT -> {
                // The scenario holds exactly one product built from the item. The same
                // modalityType is passed to two of its parameters, and the increment flag from the
                // manager is forwarded. The search is marked as coming from a scan with an empty
                // search term, and the basket ID is looked up for the basketType passed in.
                analyticsManager.sendScenarioAnalytics(
                    AddToCartScenario(
                        event = AddToCartEvent.AddToCart,
                        componentName = AddToCartComponentName.ScannedItems,
                        pageName = AnalyticsPageName.Search.Scanner,
                        products = Collections.singletonList(
                            item.addToCartAnalyticProduct(
                                isIncrement,
                                ProductMegaEvent.IsNotFromMegaEvent,
                                modalityType,
                                modalityType,
                                1,
                                ProductRecipe.IsNotRecipe,
                                null,
                                null,
                                null
                            )
                        ),
                        basketIDType = BasketIDType.Cart(basketId = cartHelper.getBasketId(basketType)),
                        search = AddToCartSearch.IsFromSearch(
                            "",
                            searchType = AddToCartSearchType.Scan
                        ),
                        filter = AddToCartFilter.IsNotFromFilter,
                        postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                        coupons = item.addToCartCouponsFromProduct(),
                        itemIndex = position + 1
                    )
                )
            }
            // Mirrors the cart branch for lists. isIncrement becomes initialAdd, the search type
            // is Scan, and the one-based index is wrapped in AnalyticsObject.Index.Value rather
            // than passed as a plain Int.
            ItemAction.LIST_INCREMENT -> {
                analyticsManager.sendScenarioAnalytics(
                    AddToListScenario(
                        event = AddToListEvent.AddToList,
                        componentName = AddToListComponentName.ScannedItems,
                        pageName = AnalyticsPageName.Search.Scanner,
                        products = listOf(
                            item.toAnalyticsAddToListProduct(
                                initialAdd = isIncrement,
                                modalityType = modalityType
                            )
                        ),
                        search = AddToListSearch.IsFromSearch(
                            searchType = AddToListSearchType.Scan
                        ),
                        filter = AddToListFilter.IsNotFromFilter,
                        postOrder = AddToListPostOrder.IsNotFromPostOrder,
                        weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
                        coupons = item.getAnalyticsAddToListCoupons(),
                        itemIndex = AnalyticsObject.Index.Value(position + 1)
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Passes position to the wrapper unchanged. Unlike addProduct, no one is added here, so
     * callers must supply whatever base the wrapper expects.
     */
    fun sendViewOptionsAnalytics(product: EnrichedProduct, position: Int) {
        engageModalityDrawerAnalyticsWrapper.sendExpandModalityAnalytics(
            pageName = AnalyticsPageName.Search.Scanner,
            product = product,
            itemPosition = position,
            componentName = ComponentName.ScannedItems
        )
    }

    fun sendMaxQuantityReachedAnalytics() {
        // Reports the max-quantity alert with only the scanned-items component and the scanner
        // page; no product details are attached.
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
            ComponentName.ScannedItems,
            AnalyticsPageName.Search.Scanner
        )
    }

    fun sendSubcomLimitAnalytics(product: CartProduct, modalityType: ModalityType) {
        // Reports the subcom limit alert for this product and modality type, under the same
        // component and page as the other alerts.
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
            ComponentName.ScannedItems,
            AnalyticsPageName.Search.Scanner,
            product,
            modalityType
        )
    }

    fun sendViewProductAnalytics(product: EnrichedProduct) {
        // A product with a null title is skipped entirely, so no view event is sent for it.
        if (product.title == null) return
        // Sends one product, marked with false as its first flag and as not from a mega event or
        // recipe. The search is a scan with an empty term, and both filter fields are null.
        analyticsManager.sendScenarioAnalytics(
            ViewProductScenario(
                pageName = AnalyticsPageName.Search.Scanner,
                component = ViewProductComponent.ScannedItems(
                    searchData = ViewProductSearch(
                        "",
                        ViewProductSearchType.Scan
                    )
                ),
                product = listOf(
                    product.viewProductAnalyticProduct(
                        false,
                        ProductMegaEvent.IsNotFromMegaEvent,
                        ProductRecipe.IsNotRecipe,
                        null,
                        null,
                        null
                    )
                ),
                filterChoices = null,
                filterOptions = null,
            )
        )
    }

    /**
     * Builds the analytic descriptor for a scanned item. adapterPosition is stored unchanged, and
     * the basket ID is fetched from cartHelper on each call, so two calls with different basket
     * types give different IDs.
     */
    fun buildProductAnalytic(
        adapterPosition: Int,
        monetizationDetails: MonetizationDetails?,
        basketType: BasketType,
        isAutoLaunchFromScan: Boolean
    ): ProductAnalytic {
        // Each with-call sets one field on the builder, and build produces the result. The search
        // term, feature name, item source, search type and page name are fixed values that mark
        // the item as coming from the scanner. Only the position, monetization details, basket and
        // auto-launch flag vary per call.
        return ProductAnalytic.Builder()
            .withItemPosition(adapterPosition)
            .withSearchTerm("user scanned item")
            .withFeatureName("scanned items")
            .withBasketId(cartHelper.getBasketId(basketType))
            .withBasketType(basketType)
            .withItemSource(ItemSource.ScannedItem.toString())
            .withSearchType(SearchType.SCAN_SEARCH)
            .withMonetizationDetails(monetizationDetails)
            .withPageName("app:search:scan")
            .withIsAutoLaunchedFromScan(isAutoLaunchFromScan)
            .build()
    }
}
