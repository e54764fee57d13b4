package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Event occurs when a customer enters a store. It is used to identify the fact that a customer entered a store,
 * and is about to enter a transaction. At call time, it will have no knowledge of the cart / transaction id, as that
 * is not established until the customer append their context.
 *
 * @property pageName AnalyticsPageName
 * */
data class EnterInStoreScenario(
    @JvmField val pageName: AnalyticsPageName
): Scenario {
    /**
     * Only pageName is a constructor property, so it alone drives data class equality; the fields
     * below are the same for every instance.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.EnterInStore

    /**
     * No cart or transaction id is carried, since neither exists yet when the store is entered.
     */
    @JvmField
    val component = ComponentName.InStore

    @JvmField
    val usage = UsageContext.EnterInStore
}
