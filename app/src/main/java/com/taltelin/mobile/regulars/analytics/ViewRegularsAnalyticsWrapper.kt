/*
 * Sends view-collection analytics for the regulars list. Two public entry points fix the page and
 * component, one for the home page and one for the manage-lists page, and pass everything else to
 * one private sender. That sender maps each product to a ViewCollectionProduct and sends a
 * ViewCollectionScenario through the injected AnalyticsManager, but only when the item count is
 * positive.
 */
package com.taltelin.mobile.regulars.analytics

import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCollectionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCollectionScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct

import javax.inject.Inject

class ViewRegularsAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    fun sendViewRegularsAnalyticsFromHome(
        products: List<EnrichedProduct>,
        basketId: String?,
        totalItems: Int
    ) = sendRegularsAnalytics(
        AnalyticsPageName.HomePages.Home,
        ViewCollectionComponent.Regulars,
        products,
        basketId,
        totalItems
    )

    fun sendViewRegularsAnalyticsFromShoppingList(
        products: List<EnrichedProduct>,
        basketId: String?,
        totalItems: Int
    ) = sendRegularsAnalytics(
        AnalyticsPageName.CartAndList.ManageLists,
        ViewCollectionComponent.ManageLists,
        products,
        basketId,
        totalItems
    )

    /**
     * totalModalityItems alone decides whether anything is sent, so a non-empty product list can
     * still send nothing. Example: three products with totalModalityItems 0 send no scenario.
     */
    private fun sendRegularsAnalytics(
        page: AnalyticsPageName,
        component: ViewCollectionComponent,
        products: List<EnrichedProduct>,
        basketId: String?,
        totalModalityItems: Int
    ) {
        // Products are mapped before the check, in input order, carrying category IDs, category
        // names, display title and UPC.
        val collectionProducts = products.map {
            ProductValueBuilder.ViewCollectionProduct(
                categoryCode = it.categoryIds,
                categoryDescription = it.categoryNames,
                name = it.displayTitle,
                upc = it.upc
            )
        }
        if (totalModalityItems > 0) {
            analyticsManager.sendScenarioAnalytics(
                ViewCollectionScenario(
                    page,
                    component,
                    AnalyticStringFormatter.encodeBasketId(basketId),
                    collectionProducts
                )
            )
        }
    }
}
