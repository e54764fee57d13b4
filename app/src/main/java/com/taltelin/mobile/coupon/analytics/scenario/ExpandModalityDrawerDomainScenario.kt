package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EngageModalityDrawerScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.analyticsIndexObject
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEngageModalityDrawer

/**
 * [DomainScenario] for [EngageModalityDrawerScenario].
 * This scenario has three required parameters: [scope] which is used to build the
 * page and component names, [product] which is used to build the scenario data, and
 * [position] which is used to get the analytics position.
 *
 * @param scope used to build page and component names
 * @param product used to build analytics scenario data.
 * @param position used to build analytics position.
 */
data class ExpandModalityDrawerDomainScenario(
    val scope: AnalyticsScopeWithEngageModalityDrawer,
    val product: EnrichedProduct,
    val position: Position
) : DomainScenario {
    /**
     * Arguments are positional, so their order must match the EngageModalityDrawerScenario
     * constructor. The option count is 0 when the product has no fulfillment options list. The
     * list always holds exactly one entry, built from this product.
     */
    override fun createScenario(): EngageModalityDrawerScenario =
        EngageModalityDrawerScenario(
            scope.pageName,
            scope.engageModalityDrawerComponentName,
            position.analyticsIndexObject,
            AnalyticsObject.EngagementActivity.ExpandModalityDrawer,
            product.fulfillmentOptions?.size ?: 0,
            listOf(EngageModalityDrawerAnalyticsWrapper.engageModalityDrawerProduct(product))
        )
}
