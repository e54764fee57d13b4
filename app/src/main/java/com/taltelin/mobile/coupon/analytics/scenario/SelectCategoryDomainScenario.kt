/*
 * Builds a category-selection scenario from a page scope, the chosen browse category and its
 * position. It reports the one-based position and the category id with its hyphens turned into
 * spaces.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectCategoryScenario
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope

/**
 * Domain data for SelectCategoryScenario
 */
data class SelectCategoryDomainScenario(
    val scope: AnalyticsPageScope,
    val browseCategory: BrowseCategory,
    val position: Position
) : DomainScenario {
    override fun createScenario(): SelectCategoryScenario =
        SelectCategoryScenario(
            scope.pageName, scope.componentName, position.oneBasedPosition,
            selectedCategory = browseCategory.id.toSelectedCategoryWithSpaces()
        )

    /**
     * The helper replaces every hyphen, not only the first, so "frozen-food-deals" becomes "frozen
     * food deals".
     */
    companion object {
        /**
         * @return this category id with spaces instead of hyphens
         */
        private fun String.toSelectedCategoryWithSpaces(): String =
            replace(oldValue = "-", newValue = " ")
    }
}
