/*
 * Builds the add-to-cart analytics scenario for a product added through a coupon. The data class
 * captures the page scope, the coupon and its position, the product, the active modality and the
 * basket ID. createScenario maps these into one AddToCartScenario. Search and filter values come
 * from the optional search data in analytics, so when it is absent the term and type reach the
 * mapper as null.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToCartCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithAddToCart
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType

/**
 * createScenario reads only these constructor properties and no other state, so a scenario can be
 * built at any point after construction.
 */
@Suppress("FunctionMinLength")
internal data class AddToCartDomainCouponScenario(
    val scope: AnalyticsScopeWithAddToCart,
    val analytics: CouponAnalytics,
    val product: EnrichedProduct,
    val coupon: BaseCoupon,
    val couponPosition: Position,
    val isInitialAdd: Boolean,
    val activeModalityType: ModalityType,
    val basketId: String
) : DomainScenario {

    /**
     * The products and coupons lists each hold exactly one entry. The product counts as one unit,
     * and activeModalityType fills both modality arguments. It is marked as not from a mega event,
     * not a recipe and not a post order. The basket is always typed as Cart.
     */
    @Suppress("LongMethod")
    override fun createScenario() =
        AddToCartScenario(
            event = AddToCartEvent.AddToCart,
            componentName = scope.addToCartComponentName,
            pageName = scope.pageName,
            products = listOf(
                product.addToCartAnalyticProduct(
                    initialAdd = isInitialAdd,
                    megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                    productModality = activeModalityType,
                    activeModality = activeModalityType,
                    numberOfUnits = 1,
                    recipeInfo = ProductRecipe.IsNotRecipe
                )
            ),
            basketIDType = BasketIDType.Cart(basketId = basketId),
            search = CouponAnalyticsSearchMapper.buildAddToCartSearch(
                term = analytics.searchData?.term,
                searchType = analytics.searchData?.type?.analyticsSearchType
            ),
            filter = CouponAnalyticsSearchMapper.buildAddToCartFilter(
                term = analytics.searchData?.term
            ),
            postOrder = AddToCartPostOrder.IsNotFromPostOrder,
            coupons = listOf(coupon.toAnalyticsAddToCartCoupon()),
            itemIndex = couponPosition.oneBasedPosition
        )
}
