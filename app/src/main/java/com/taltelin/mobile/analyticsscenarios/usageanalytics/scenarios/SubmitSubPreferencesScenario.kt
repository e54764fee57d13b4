/*
 * Describes one SubmitSubPreferences analytics event as a Scenario. The four constructor inputs
 * are turned, when the object is created, into fixed event, component, usage and version keys. It
 * also holds keyed values built from the products, the sub count and the order id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Body properties are not constructor parameters, so the data-class equals, hashCode and toString
 * use only the four constructor values.
 */
data class SubmitSubPreferencesScenario(
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.SubmitSubPreferencesProduct>,
    val numberOfSubs: Int,
    val orderId: String
): Scenario {
    /**
     * The version is fixed for each class rather than supplied by callers.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SubmitSubPreferences
    @JvmField val component = ComponentName.Substitutions
    @JvmField val usage = UsageContext.SubmitSubPreferences
    /**
     * Each product builder is built once, during construction, and only its parameters are kept,
     * so two products give a two-element array and an empty list gives an empty array.
     */
    @JvmField val productArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })
    @JvmField val subs = AnalyticsKey.NumberOfSubs(numberOfSubs)
    /**
     * The key carries the encodeIdString result instead of the raw orderId, which stays only as a
     * constructor property.
     */
    @JvmField val order = AnalyticsKey.OrderId(StringUtil.encodeIdString(orderId))
}
