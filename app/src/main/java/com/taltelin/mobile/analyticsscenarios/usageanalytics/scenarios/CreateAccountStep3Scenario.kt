/*
 * Describes the third account-creation step; unlike steps 1 and 2, it carries a card type from the
 * caller alongside the page, while the version, event, component and usage context stay fixed.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Equality covers both pageName and cardType, so the same page with a different card type gives
 * distinct values.
 */
data class CreateAccountStep3Scenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val cardType: AnalyticsObject.CreateAccountCardType
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    /**
     * The event and usage context are the step-3 variants; the component is the same CreateAccount
     * one the other steps use.
     */
    @JvmField val event: EventName.CreateAccountStep3 = EventName.CreateAccountStep3
    @JvmField val component: ComponentName.CreateAccount = ComponentName.CreateAccount
    @JvmField val usage: UsageContext.CreateAccountStep3 = UsageContext.CreateAccountStep3
}
