/*
 * Describes one load-cash-back-deal analytics event as a Scenario. It derives analytics-ready
 * fields from the constructor inputs once, at construction, such as the index as text and each
 * deal as a map.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class LoadCashBackDealScenario(
	@JvmField val pageName: AnalyticsPageName,
	val component: LoadCashBackComponent,
	val itemIndex: Int,
	val loadCashBackDeals: List<LoadCashBackInfo>,
) : Scenario {

	/**
	 * Declared in the body, so this field and the ones below it are left out of the data class's
	 * equals, hashCode, copy and toString.
	 */
	@JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
	@JvmField val event = EventName.LoadCashBackDeal
	@JvmField val componentName: ComponentName = component.component
	@JvmField val myAction = UsageContext.LoadCashBackDeal

	@JvmField val usage = UsageContext.LoadCashBackDeal
	/**
	 * For example, an itemIndex of 3 becomes Index("3").
	 */
	@JvmField val index: AnalyticsKey.Index = AnalyticsKey.Index(itemIndex.toString())
	@JvmField val cashBack =
		AnalyticsKey.CashBackDeals(loadCashBackDeals.map { it.convertToObject() })
}
