/*
 * Describes one view-store-details analytics event. The caller gives the page, the source
 * component, the list position and the store number, and the class turns them into key wrappers
 * next to fixed version, event and usage values. Every field is computed once, at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class ViewStoreDetailsScenario(
    @JvmField
    val pageName: AnalyticsPageName,
    val component: ViewStoreDetailsComponent,
    val itemIndex: Int,
    val storeNumber: String
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ViewStoreDetails

    /**
     * The name comes from the sealed case, so Fuel gives ComponentName.Fuel and WeeklyAd gives
     * ComponentName.WeeklyAd.
     */
    @JvmField
    val componentName: ComponentName = component.value

    @JvmField
    val usage = UsageContext.ViewStoreDetails

    /**
     * The position is stored as text: an itemIndex of 3 becomes Index("3"), and negative values
     * pass through unchanged.
     */
    @JvmField
    val index = AnalyticsKey.Index(itemIndex.toString())

    @JvmField
    val store = AnalyticsKey.StoreNumber(storeNumber)

    /**
     * Only Stores and Fuel carry a search view. WeeklyAd and PharmacyLocator leave this field
     * null, so readers must handle null.
     */
    @JvmField
    val storeSearchView: AnalyticsObject.StoreSearchView? = when (component) {
        is ViewStoreDetailsComponent.Stores -> component.storeSearchView
        is ViewStoreDetailsComponent.Fuel -> component.storeSearchView
        else -> null
    }
}
