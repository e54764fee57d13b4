/*
 * Builds product view-info analytics scenarios and hands them to the injected AnalyticsManager.
 * Each method turns an EnrichedProduct into one ViewInfoProduct, wraps it with the basket id in an
 * InfoViewed variant inside a ViewInfoScenario that carries a page name, and sends it. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.taltelin.mobile.analytics.events.product

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InfoViewed
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewInfoScenario
import com.taltelin.mobile.commons.domains.EnrichedProduct

import javax.inject.Inject

/**
 * Wrapper for View Info analytics scenario
 */
class ViewInfoAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    fun sendNutritionViewInfoAnalytics(
        basketId: String,
        product: EnrichedProduct,
        isMultiNutrition: Boolean
    ) {
        // A primaryCategoryId that does not parse as an Int, such as "A12", gives an empty
        // categoryCode list instead of failing, while "12" gives [12]. The category name is still
        // sent either way.
        val viewInfoProduct = ProductValueBuilder.ViewInfoProduct(
            categoryCode = listOfNotNull(product.primaryCategoryId.toIntOrNull()),
            categoryDescription = listOf(product.primaryCategoryName),
            name = product.displayTitle,
            upc = product.upc
        )
        // The same Nutrition variant is reported under two pages. The flag only decides which one,
        // with NutritionOptions used when isMultiNutrition is true.
        val pageTitle = if (isMultiNutrition) {
            AnalyticsPageName.Products.NutritionOptions
        } else {
            AnalyticsPageName.Products.NutritionInfo
        }
        val scenario = ViewInfoScenario(
            pageName = pageTitle,
            infoViewed = InfoViewed.Nutrition(
                product = listOf(viewInfoProduct),
                basketId = basketId
            )
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    fun sendProductDescriptionViewInfoAnalytics(
        basketId: String,
        product: EnrichedProduct
    ) {
        // This is built the same way as in the nutrition method, so a non-numeric category id is
        // dropped here too.
        val viewInfoProduct = ProductValueBuilder.ViewInfoProduct(
            categoryCode = listOfNotNull(product.primaryCategoryId.toIntOrNull()),
            categoryDescription = listOf(product.primaryCategoryName),
            name = product.displayTitle,
            upc = product.upc
        )
        // A description view is reported as the Romance info variant under the ProductDescription
        // page.
        val scenario = ViewInfoScenario(
            pageName = AnalyticsPageName.Products.ProductDescription,
            infoViewed = InfoViewed.Romance(
                product = listOf(viewInfoProduct),
                basketId = basketId
            )
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }
}
