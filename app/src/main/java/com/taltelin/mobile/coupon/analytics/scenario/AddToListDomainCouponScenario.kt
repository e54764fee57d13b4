/*
 * Converts one action of adding a digital coupon's product to a shopping list into an
 * AddToListScenario for usage analytics. The data class carries the page scope, coupon analytics
 * with optional search data, the product, the coupon, its list position and the active modality,
 * and createScenario maps each of them onto the scenario's fields. Through DomainScenario, every
 * read of parameters builds a fresh AddToListScenario from these values.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analytics.events.transforms.toAnalyticsAddToListProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToListCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.analyticsIndexObject
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithAddToList
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType

/**
 * Contains all the data required to track any event related to adding digital coupons
 * to a shopping list
 */
data class AddToListDomainCouponScenario(
    val scope: AnalyticsScopeWithAddToList,
    val analytics: CouponAnalytics,
    val product: EnrichedProduct,
    val coupon: BaseCoupon,
    val couponPosition: Position,
    val activeModalityType: ModalityType,
    val initialAdd: Boolean
) : DomainScenario {

    /**
     * Always reports exactly one product and one coupon, and always marks the event as not coming
     * from a post-order or weekly-ad flow, whatever the scope.
     */
    override fun createScenario(): AddToListScenario {
        // When searchData is null, both the search and the filter mappers receive null arguments;
        // the filter uses only the search term, never its type.
        return AddToListScenario(
            event = AddToListEvent.AddToList,
            componentName = scope.addToListComponentName,
            pageName = scope.pageName,
            products = listOf(
                product.toAnalyticsAddToListProduct(
                    initialAdd = initialAdd,
                    modalityType = activeModalityType
                )
            ),
            search = CouponAnalyticsSearchMapper
                .buildAddToListSearch(
                    analytics.searchData?.term,
                    analytics.searchData?.type?.analyticsSearchType
                ),
            filter = CouponAnalyticsSearchMapper.buildAddToListFilter(analytics.searchData?.term),
            postOrder = AddToListPostOrder.IsNotFromPostOrder,
            weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
            coupons = listOf(coupon.toAnalyticsAddToListCoupon()),
            itemIndex = couponPosition.analyticsIndexObject
        )
    }
}
