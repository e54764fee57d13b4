/*
 * Describes one Select Category analytics event from the page, component, list position and chosen
 * category, adding constant version, event and usage keys.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/** Corresponds to [Scenario: Select Category] */
data class SelectCategoryScenario(@JvmField val pageName: AnalyticsPageName, @JvmField val componentName: ComponentName, val itemIndex: Int, val selectedCategory: String) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectCategory
    @JvmField val usage = UsageContext.SelectCategory
    /**
     * Stringifies the position, so itemIndex 0 is reported as "0".
     */
    @JvmField val index = AnalyticsKey.Index(this.itemIndex.toString())
    /**
     * Lowercases the category so "Dairy" and "DAIRY" both report as "dairy"; the original casing
     * stays in selectedCategory.
     */
    @JvmField val productCategory = AnalyticsKey.SelectedCategory(this.selectedCategory.toLowerCase())
}
