/*
 * Turns a batch of products added to a shopping list into one AddToListScenario and sends it. The
 * public method picks the event from the batch size and gets the per-product entries from
 * ProductAnalyticUtil through the private helper. It marks the add as not coming from search,
 * filter, post-order or weekly ad, then hands the scenario to the AnalyticsManager.
 */
package com.taltelin.mobile.analyticsmanager.shoppingList

import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

/**
 * The AnalyticsManager is fetched from taltelinContext on every send rather than held.
 */
class AddAllItemsToListAnalytics @Inject constructor(
    val taltelinContext: TaltelinContext
) {
    /**
     * existingUpcs may be null and goes unchanged to the product builder; the map holds each
     * product with its quantity.
     */
    fun sendAddAllItemsToListAnalytics(
        existingUpcs: HashSet<String>?,
        productQuantityMap: HashMap<EnrichedProduct, Int>,
        currentModality: ModalityType,
        componentName: AddToListComponentName,
        pageName: AnalyticsPageName
    ) {
        // The event follows the map size: a map of 3 products gives AddAllToList1, while one
        // product or an empty map gives AddToList.
        val addAllItemsToListScenario = AddToListScenario(
            event = if (productQuantityMap.size > 1) {
                AddToListEvent.AddAllToList1
            } else {
                AddToListEvent.AddToList
            },
            componentName = componentName,
            pageName = pageName,
            products = getScenarioAnalyticObject(existingUpcs, productQuantityMap, currentModality).orEmpty(),
            search = AddToListSearch.IsNotFromSearch,
            filter = AddToListFilter.IsNotFromFilter,
            postOrder = AddToListPostOrder.IsNotFromPostOrder,
            weeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
            null,
            null
        )
        taltelinContext.getComponent(AnalyticsManager::class.java).sendScenarioAnalytics(addAllItemsToListScenario)
    }

    /**
     * Returns null when the utility does; the caller turns that into an empty list, so a scenario
     * is still sent with no products.
     */
    private fun getScenarioAnalyticObject(
        existingUpcs: HashSet<String>?,
        productQuantityMap: HashMap<EnrichedProduct, Int>,
        currentModality: ModalityType
    ): List<ProductValueBuilder.AddToListProduct>? {
        return ProductAnalyticUtil.buildProductAnalyticInfoForAddAllToList(existingUpcs, productQuantityMap, currentModality)
    }
}
