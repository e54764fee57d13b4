/*
 * Captures one view of a cash back deal as a Scenario: each body field derives one analytics value
 * from the four constructor values once, at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

/**
 * Records Analytics data for [ViewCashBackDeal] Scenario
 */
data class ViewCashBackDealScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewCashBackComponent,
    val itemIndex: Int,
    val viewCashBackDeals: List<ViewCashBackInfo>
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ViewCashBackDeal
    @JvmField val componentName = component.component
    @JvmField val usage = UsageContext.ViewCashBackDeal
    /**
     * The index is sent as a decimal string, so itemIndex 3 becomes "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex.toString())
    /**
     * Each deal becomes its own parameter map through convertToObject, in list order; an empty
     * list gives an empty one.
     */
    @JvmField val cashBack = AnalyticsKey.CashBackDeals(viewCashBackDeals.map { it.convertToObject() })
}
