/*
 * Describes a view-list analytics event: the caller's page, component, usage, list count, primary
 * flag, optional index and optional product builders become typed analytics key fields once, at
 * construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class ViewListScenario(
    @JvmField
    val pageName: AnalyticsPageName,
    @JvmField
    val component: ComponentName,
    @JvmField
    val usage: UsageContext,
    val itemIndex: Int? = null,
    val numberOfLists: Int,
    val primaryList: Boolean,
    val products: List<ProductValueBuilder.ViewListProduct>? = null
) : Scenario {

    /**
     * Fields declared in the body are left out of the generated equals, hashCode, toString and
     * copy, so only constructor arguments decide equality.
     */
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event: EventName.ViewList = EventName.ViewList

    @JvmField
    val toolValue: AnalyticsKey.NumberOfLists = AnalyticsKey.NumberOfLists(numberOfLists)

    @JvmField
    val primary: AnalyticsKey.PrimaryList = AnalyticsKey.PrimaryList(primaryList)

    /**
     * A null itemIndex gives Index(null); otherwise the number is passed as text, so 3 becomes
     * "3".
     */
    @JvmField
    val index: AnalyticsKey.Index = AnalyticsKey.Index(itemIndex?.toString())

    /**
     * Null products gives ProductsArray(null); otherwise each builder is built and only its
     * parameters are kept, in list order.
     */
    @JvmField
    val productArray: AnalyticsKey.ProductsArray =
        AnalyticsKey.ProductsArray(products?.map { it.build().parameters })
}
