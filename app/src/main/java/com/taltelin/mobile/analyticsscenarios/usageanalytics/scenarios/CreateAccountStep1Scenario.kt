/*
 * Describes the first account-creation step as an immutable value: only the page varies, and the
 * version, event, component and usage context are the same for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Create Account Step 1
 *
 * @param pageName Name of the page
 */
data class CreateAccountStep1Scenario(
    @JvmField val pageName: AnalyticsPageName
): Scenario {
    /**
     * These are declared in the body, so equals, hashCode, toString and copy look only at
     * pageName; two instances with the same page are equal.
     */
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.CreateAccountStep1 = EventName.CreateAccountStep1
    @JvmField val component: ComponentName.CreateAccount = ComponentName.CreateAccount
    /**
     * The usage context is specific to step 1, while the component is shared with the other steps.
     */
    @JvmField val usage: UsageContext.CreateAccountStep1 = UsageContext.CreateAccountStep1
}
