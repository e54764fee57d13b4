package com.taltelin.mobile.mypurchases.recentitems.utility

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.e
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.events.transforms.addToCartCouponsFromProduct
import com.taltelin.mobile.analytics.events.transforms.getAnalyticsAddToListCoupons
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsAddToListProduct
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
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
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.utility.addToCartAnalyticPostOrder
import com.taltelin.mobile.mypurchases.common.utility.getActiveModalityType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import javax.inject.Inject

/**
 * Class used to qualify all analytics pertaining to [RecentItemsFragment]
 */
class RecentItemsAnalytics @Inject constructor(
    private val cartHelper: CartHelper,
    private val modalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    private val productCouponAnalyticActionManager: ProductCouponAnalyticActionManager,
    modalityManager: UserModalityManager
) {

    /**
     * Read once at construction. A modality change afterwards is not seen by pdp's check for this
     * instance's lifetime.
     */
    private val modalityType = modalityManager.getActiveModalityType()

    /**
     * The basket id is read on every event, so it reflects the fulfillable cart at the moment each
     * add-to-cart event is sent.
     */
    private fun getBasketIDType(): BasketIDType.Cart {
        return BasketIDType.Cart(cartHelper.getBasketId(BasketType.FULFILLABLE))
    }

    /**
     * Wrapper method for the top of the funnel page load.
     */
    fun recentItemsPageLoaded() {
        // Records only the page-level init scenario for the recent-items page, with no product
        // data attached.
        Telemetry.record(
            InitAppScenario(AnalyticsPageName.OrderHistory.RecentItems)
        )
    }

    /**
     * Sends PDP launch and modality expansion analytics.
     *
     * @param item [EnrichedProduct] The product that is to be interacted with
     * @param position [Int] The position in the recent items list
     */
    fun pdp(item: EnrichedProduct, position: Int) {
        // Any Exception from building or recording these events is caught and logged, so analytics
        // problems do not propagate to the code opening the product page.
        try {
            Telemetry.record(
                ViewProductScenario(
                    pageName = AnalyticsPageName.OrderHistory.RecentItems,
                    component = ViewProductComponent.RecentItems(itemIndex = position),
                    product = listOf(
                        item.viewProductAnalyticProduct(
                            yellowTag = false,
                            megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                            recipeInfo = ProductRecipe.IsNotRecipe
                        )
                    )
                )
            )
            // The expand-modality event is sent only when the product does not list the active
            // modality. A null fulfillmentOptions also sends it, because null compared with true
            // is not true.
            if (item.fulfillmentOptions?.contains(modalityType.value) != true) {
                modalityDrawerAnalyticsWrapper.sendExpandModalityAnalytics(
                    AnalyticsPageName.OrderHistory.RecentItems,
                    item,
                    position,
                    ComponentName.RecentItems
                )
            }
        } catch (exception: Exception) {
            Telemetry.e(TAG, "Error during PDP launch analytics", exception)
        }
    }

    /**
     * Core helper function to generate a [ProductAnalytic] instance for this screen
     * that can be passed around for further chaining of clicks
     *
     * @param position An [Int] representing the current [position] of the recent item
     *
     * @return [ProductAnalytic]
     */
    fun productAnalytic(position: Int
    ): ProductAnalytic = ProductAnalytic.Builder()
        .withItemPosition(position)
        .withFeatureName(ComponentName.RecentItems.value)
        .withBasketType(BasketType.FULFILLABLE)
        .withItemSource(ItemSource.History.name)
        .withPageName(AnalyticsPageName.OrderHistory.RecentItems.pageName)
        .build()

    /**
     * This is a helper function that generates and sends Recent Items Add to Cart
     * analytics `Mega` event for the most common code paths [AddToCartEvent]
     *
     * @param updatedProduct [EnrichedProduct] A product to pass to analytics functions for context
     * @param initialAdd [Boolean] Denotes if this product was just added to the cart
     * @param modality A [ModalityType] object which represents how the user get a product.
     * @param quantity An [Int] representing the quantity of the product which was made modified
     * @param position An [Int] representing the [position] of the recent item
     */
    fun addToCart(
        updatedProduct: EnrichedProduct,
        initialAdd: Boolean,
        modality: ModalityType,
        quantity: Int,
        position: Int
    ) {
        // The failure is caught and logged, so a broken analytics payload does not propagate to
        // the add-to-cart flow that calls this.
        try {
            // The list position is zero-based but the reported index is one-based. For example,
            // the first item, position 0, is sent as index 1.
            Telemetry.record(
                AddToCartScenario(
                    event = AddToCartEvent.AddToCart,
                    componentName = AddToCartComponentName.RecentItems,
                    pageName = AnalyticsPageName.OrderHistory.RecentItems,
                    products = listOf(
                        addToCartAnalyticPostOrder(updatedProduct, initialAdd, modality, quantity)
                    ),
                    basketIDType = getBasketIDType(),
                    search = AddToCartSearch.IsNotFromSearch,
                    filter = AddToCartFilter.IsNotFromFilter,
                    postOrder = AddToCartPostOrder.IsNotFromPostOrder,
                    coupons = updatedProduct.addToCartCouponsFromProduct(),
                    itemIndex = position + 1
                )
            )
        } catch (exception: Exception) {
            Telemetry.e(TAG, "Error during Add Item To Cart analytics - ", exception)
        }
    }

    /**
     * This is a helper function that generates and sends Recent Items Add to List
     * analytics `Mega` event
     *
     * @param item [EnrichedProduct] A product to pass to analytics functions for context
     * @param initialAdd [Boolean] Denotes if this product was just added to the list
     * @param modality A [ModalityType] for the item
     * @param position An [Int] representing the [position] of the recent item
     */
    fun addToList(
        item: EnrichedProduct,
        initialAdd: Boolean,
        modality: ModalityType,
        position: Int
    ) {
        // Same catch-and-log rule as addToCart. The index is shifted by one in the same way, then
        // wrapped in AnalyticsObject.Index.Value.
        try {
            Telemetry.record(
                AddToListScenario(
                    event = AddToListEvent.AddToList,
                    componentName = AddToListComponentName.RecentItems,
                    pageName = AnalyticsPageName.OrderHistory.RecentItems,
                    products = listOf(
                        item.toAnalyticsAddToListProduct(
                            initialAdd = initialAdd,
                            modalityType = modality
                        )
                    ),
                    search = AddToListSearch.IsNotFromSearch,
                    filter = AddToListFilter.IsNotFromFilter,
                    postOrder = AddToListPostOrder.IsNotFromPostOrder,
                    weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
                    coupons = item.getAnalyticsAddToListCoupons(),
                    itemIndex = AnalyticsObject.Index.Value(position + 1)
                )
            )
        } catch (exception: Exception) {
            Telemetry.e(TAG, "Error during Add Item to List analytics", exception)
        }
    }

    /**
     * Helper method to delegate out coupon analytics
     *
     * @param action the [ProductCouponAnalyticAction] action
     * @param position An [Int] representing the [position] of the recent item
     * @param product the [EnrichedProduct] product
     */
    fun couponAnalytic(
        action: ProductCouponAnalyticAction,
        position: Int,
        product: EnrichedProduct
    ) {
        // Unlike the add-to-cart and add-to-list events, the position here is passed unshifted,
        // both inside the ProductAnalytic and as the separate argument below.
        val analytic = productAnalytic(position)
        // Coupon events are tagged with the recent-items coupon page. Building, sending and
        // handling errors are left to the manager, and no exception is caught here.
        productCouponAnalyticActionManager.sendAnalyticEvent(
            CouponPage.RecentItemsPage,
            action,
            product,
            analytic,
            position
        )
    }

    companion object {
        /**
         * simpleName is nullable only for anonymous or local classes. orEmpty keeps the tag
         * non-null, and here it is the class name.
         */
        private val TAG = RecentItemsAnalytics::class.simpleName.orEmpty()
    }
}
