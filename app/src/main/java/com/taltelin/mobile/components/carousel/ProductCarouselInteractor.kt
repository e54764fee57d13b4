/*
 * Updates the quantity of a product shown in a carousel through ProductManager and reports
 * carousel events to analytics, choosing which events to send by checking which capability
 * interfaces the page scope implements. updateProductData is the entry point for quantity changes:
 * it adjusts the quantity first, then runs addProduct, which asks ProductManager for the resulting
 * action, whether this was an initial add, and a modality type, and turns those into an
 * add-to-cart or add-to-list scenario. View-product events, the modality drawer event and
 * max-quantity alerts are sent by separate calls. The active modality comes from
 * UserModalityManager, falling back to a default.
 */
package com.taltelin.mobile.components.carousel

import androidx.annotation.VisibleForTesting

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
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithAddToCart
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithAddToList
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithProductAnalytic
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselScopeWithViewProduct
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToCartCoupon
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToListCoupon
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager

import javax.inject.Inject

class ProductCarouselInteractor @Inject constructor(
    private val productManager: ProductManager,
    private val userModalityManager: UserModalityManager,
    private val analyticsManager: AnalyticsManager,
    private val displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper,
    private val engageModalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper,
    private val cartHelper: CartHelper
) {

    /**
     * Both steps run one after the other in the same coroutine, quantity adjustment first. The
     * quantity is adjusted even when the scope carries no product analytics, because that check
     * happens only inside addProduct.
     */
    suspend fun <T> updateProductData(
        product: T,
        position: Int,
        itemAction: ItemAction,
        qty: Int,
        scope: ProductCarouselPageScope
    ) where T : EnrichedProduct, T : ProductQuantity {
        updateProductQuantityOnAction(itemAction, qty, product)
        addProduct(scope, product, position, itemAction)
    }

    /**
     * Read from cartHelper on every access rather than stored, so it follows whatever basket id
     * the helper currently holds.
     */
    val basketIdFulfillable: String
        get() = cartHelper.getBasketId(BasketType.FULFILLABLE)

    fun sendViewProductAnalytics(
        product: EnrichedProduct,
        position: Int,
        fromWaysToBuy: Boolean,
        scope: ProductCarouselPageScope
    ) {

        // Scopes that do not implement ProductCarouselScopeWithViewProduct send nothing here. The
        // modality drawer event is sent only together with the view event, and only when
        // fromWaysToBuy is true.
        if (scope is ProductCarouselScopeWithViewProduct){
            sendViewProductScenarioAnalytics(scope, position, product)
            if(fromWaysToBuy){
                sendEngageModalityDrawerAnalytics(scope, product, position)
            }
        }
    }

    /**
     * Takes the component and page names from the scope. The overload below takes them directly,
     * for callers that have no scope.
     */
    fun sendMaxQuantityReachedAnalytics(scope: ProductCarouselPageScope) =
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
            scenarioComponentName = scope.componentName,
            scenarioPageName = scope.pageName
        )

    fun sendMaxQuantityReachedAnalytics(
        componentName: ComponentName,
        pageName: AnalyticsPageName
    ) =
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
            scenarioComponentName = componentName,
            scenarioPageName = pageName
        )


    private fun sendViewProductScenarioAnalytics(
        scope: ProductCarouselScopeWithViewProduct,
        position: Int,
        enrichedProduct: EnrichedProduct,
    ) {
        analyticsManager.sendScenarioAnalytics(
            getViewProductScenario(
                scope = scope,
                position = position,
                enrichedProduct = enrichedProduct
            )
        )
    }

    /**
     * The component is built from a one-based position, so position 0 becomes
     * loadViewComponentType(1). The yellow tag depends on whether a promo price exists for the
     * user's currently active modality. This scenario always reports the product as not a recipe.
     */
    private fun getViewProductScenario(
        scope: ProductCarouselScopeWithViewProduct,
        position: Int,
        enrichedProduct: EnrichedProduct,
    ) = ViewProductScenario(
        pageName = scope.viewProductPageName,
        component = scope.loadViewComponentType(position + 1),
        product = listOf(
            enrichedProduct.viewProductAnalyticProduct(
                yellowTag = enrichedProduct.isPromoPriceAvailable(getCurrentModalityType()),
                megaEventInfo = scope.viewProductMegaEvent,
                recipeInfo = ProductRecipe.IsNotRecipe,
                pznTag = scope.buildProductPZNTag(enrichedProduct)
            )
        )
    )

    /**
     * Unlike the view scenario, this passes the zero-based position through unchanged.
     */
    private fun sendEngageModalityDrawerAnalytics(
        scope: ProductCarouselScopeWithViewProduct,
        enrichedProduct: EnrichedProduct,
        position: Int
    ) =
        engageModalityDrawerAnalyticsWrapper.sendExpandModalityAnalytics(
            pageName = scope.viewProductPageName,
            product = enrichedProduct,
            itemPosition = position,
            componentName = scope.componentName
        )

     /**
      * Returns before calling productManager.addProduct when the scope lacks
      * ProductCarouselScopeWithProductAnalytic. For such scopes the product manager add step never
      * runs, and no event is sent.
      */
     internal suspend fun <T> addProduct(
        scope: ProductCarouselPageScope,
        product: T,
        position: Int,
         itemAction: ItemAction
    ) where T : EnrichedProduct, T : ProductQuantity {
        if (scope !is ProductCarouselScopeWithProductAnalytic) return
        // The when branches on the action returned by the product manager, not on the requested
        // itemAction. The returned initialAdd flag and modality type feed the scenario builders.
        val (action, initialAdd, type) = productManager.addProduct(product, itemAction)
        // Only CART_INCREMENT and LIST_INCREMENT produce events; decrements and any other action
        // send nothing. Each branch also requires the matching add-to-cart or add-to-list scope,
        // so a product-analytic scope without it stays silent.
        when (action) {
            ItemAction.CART_INCREMENT -> {
                if (scope is ProductCarouselScopeWithAddToCart)
                    analyticsManager.sendScenarioAnalytics(
                        getAddToCartScenario(
                            scope,
                            type,
                            product,
                            initialAdd,
                            position
                        )
                    )
            }
            ItemAction.LIST_INCREMENT -> {
                if (scope is ProductCarouselScopeWithAddToList)
                    analyticsManager.sendScenarioAnalytics(
                        getAddToListScenario(
                            scope,
                            type,
                            product,
                            initialAdd,
                            position
                        )
                    )
            }
            else -> Unit
        }
    }

    private fun <T> updateProductQuantityOnAction(
        itemAction: ItemAction,
        qty: Int,
        product: T
    ) where T : EnrichedProduct, T : ProductQuantity = when (itemAction) {
        // Cart actions pass the caller's qty as cartQty. Every other action uses the overload
        // without it, so qty has no effect for list actions.
        ItemAction.CART_INCREMENT, ItemAction.CART_DECREMENT -> productManager.adjustQuantityOnAction(
            cartQty = qty,
            itemAction = itemAction,
            product = product
        )
        else -> productManager.adjustQuantityOnAction(
            itemAction = itemAction,
            product = product
        )
    }

    /**
     * The scope's recipe is passed only when it is ProductRecipe.IsRecipe; any other recipe value
     * becomes null through the safe cast. The item index is one-based, so position 4 is reported
     * as 5.
     */
    private fun getAddToListScenario(
        scope: ProductCarouselScopeWithAddToList,
        modalityType: ModalityType,
        product: EnrichedProduct,
        initialAdd: Boolean,
        position: Int
    ) = AddToListScenario(
        event = scope.addToListEvent,
        componentName = scope.addToListComponentName,
        pageName = scope.addToListPageName,
        products = listOf(
            product.toAnalyticsAddToListProduct(
                initialAdd = initialAdd,
                modalityType = modalityType,
                recipe = scope.addToListProductRecipe as? ProductRecipe.IsRecipe
            )
        ),
        search = scope.addToListSearch,
        filter = scope.addToListFilter,
        postOrder = scope.addToListPostOrder,
        weeklyAd = scope.addToListWeeklyAd,
        coupons = scope.addToListBaseCoupon?.let {
            // When the scope has a base coupon, that single coupon replaces the coupons derived
            // from the product. Otherwise getAnalyticsAddToListCoupons(product) supplies them.
            listOf(it.toAnalyticsAddToListCoupon())
        } ?: getAnalyticsAddToListCoupons(product),
        itemIndex = AnalyticsObject.Index.Value(position + 1)
    )

    /**
     * The same modality type from the product manager is reported as both the product and the
     * active modality. The unit count is fixed at 1 whatever the cart quantity is, and itemIndex
     * is one-based, so position 2 is sent as 3.
     */
    private fun getAddToCartScenario(
        scope: ProductCarouselScopeWithAddToCart,
        modalityType: ModalityType,
        product: EnrichedProduct,
        initialAdd: Boolean,
        position: Int
    ) = AddToCartScenario(
        event = scope.addToCartEvent,
        componentName = scope.addToCartComponentName,
        pageName = scope.addToCartPageName,
        products = listOf(
            product.addToCartAnalyticProduct(
                initialAdd = initialAdd,
                megaEventInfo = scope.addToCartProductMegaEvent,
                productModality = modalityType,
                activeModality = modalityType,
                numberOfUnits = 1,
                recipeInfo = scope.addToCartProductRecipe
            )
        ),
        basketIDType = scope.addToCartBasketIDType,
        search = scope.addToCartSearch,
        filter = scope.addToCartFilter,
        postOrder = scope.addToCartPostOrder,
        coupons = scope.addToCartBaseCoupon?.let {
            // A scope base coupon, if present, overrides the product's own add-to-cart coupons
            // with a one-item list. Otherwise the coupons come from addToCartCouponsFromProduct.
            listOf(it.toAnalyticsAddToCartCoupon())
        } ?: product.addToCartCouponsFromProduct(),
        itemIndex = position + 1
    )

    /**
     * Returns the type of the active modality, or ModalityType.defaultModalityType when the
     * manager reports no active modality. The view scenario reads it each time it is built, so it
     * reflects the modality at send time.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getCurrentModalityType(): ModalityType =
        userModalityManager.getActiveModality()?.modalityType ?:
            ModalityType.defaultModalityType
}
