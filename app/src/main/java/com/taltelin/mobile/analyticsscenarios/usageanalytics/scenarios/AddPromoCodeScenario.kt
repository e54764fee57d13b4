/*
 * Describes a promo-code analytics event on a given page. It is always attributed to the third
 * checkout step component, with a fixed version, event and usage context.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class AddPromoCodeScenario(
    @JvmField val pageName: AnalyticsPageName,
    val promoCode: String
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField val event = EventName.AddPromoCode

    @JvmField val component = ComponentName.CheckoutStep3

    @JvmField val usage = UsageContext.AddPromoCode

    /**
     * Unlike the add-new-list scenario, the action here is unconditional and always carries the
     * usage context's value.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * The raw promoCode string is wrapped as a single promo-code key; this class passes it on as
     * given, with no checks.
     */
    @JvmField val promoCodeValue = AnalyticsKey.PromoCodeSingle(promoCode)
}
