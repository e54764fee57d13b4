/*
 * Turns a coupon-detail product view into a ViewProductScenario for analytics. createScenario
 * first picks a carousel component from the coupon type, then wraps the single product, the page
 * name and search-derived filter data into the scenario. Search term and type are read from
 * analytics.searchData and become null when it is absent. A missing coupon position is reported as
 * the not-applicable index rather than left out.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.orAnalyticsPositionNotApplicable
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.modality.ModalityType

/**
 * Underlies analytics scenario for coupon details, details such as coupon type
 * and position in carousel can be provided.
 */
internal data class ViewProductDomainCouponScenario(
    val scope: AnalyticsPageScope,
    val analytics: CouponAnalytics,
    val couponType: CouponType,
    val couponPosition: Position?,
    val product: EnrichedProduct,
    val modalityType: ModalityType,
) : DomainScenario {
    /** @see ViewProductScenario */
    override fun createScenario(): ViewProductScenario {
        // The when is used as an expression, so every CouponType needs a branch here to build the
        // component.
        val component: ViewProductComponent = when (couponType) {
            CouponType.STANDARD -> {
                // Standard coupons carry the search context beside the index; a null
                // couponPosition becomes OneBasedPosition(-1), giving index -1, while
                // ZeroBasedPosition(2) gives 3.
                ViewProductComponent.CouponCarousel(
                    couponPosition.orAnalyticsPositionNotApplicable().oneBasedPosition,
                    CouponAnalyticsSearchMapper.buildViewProductSearch(
                        analytics.searchData?.term,
                        analytics.searchData?.type?.analyticsSearchType,
                    ),
                )
            }
            CouponType.CASH_BACK -> {
                // Cashback carousels report only the one-based index, with no search data.
                ViewProductComponent.CashbackCarousel(
                    itemIndex = couponPosition.orAnalyticsPositionNotApplicable().oneBasedPosition,
                )
            }
        }
        // The product list holds just this one product; its yellow tag is set when a promo price
        // is available for the given modality, and filter choices and options depend on the search
        // term alone.
        return ViewProductScenario(
            pageName = scope.pageName,
            component = component,
            product = listOf(
                product.viewProductAnalyticProduct(
                    yellowTag = product.isPromoPriceAvailable(modalityType),
                    megaEventInfo = ProductMegaEvent.IsNotFromMegaEvent,
                    recipeInfo = ProductRecipe.IsNotRecipe,
                ),
            ),
            filterChoices = CouponAnalyticsSearchMapper.buildViewProductFilterChoices(
                analytics.searchData?.term,
            ),
            filterOptions = CouponAnalyticsSearchMapper.buildViewProductFilterOptions(
                analytics.searchData?.term,
            ),
        )
    }
}
