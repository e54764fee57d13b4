/*
 * Builds a continue-flow analytics event from a page name and the component that reported it. The
 * version, event name and usage context are constant. Every other field is derived once, at
 * construction, by checking which ContinueFlowComponentName subtype was passed. @JvmField exposes
 * each field to Java as a plain field. Equality and copy only consider pageName and componentName,
 * because the derived fields are declared in the class body.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class ContinueFlowScenario(@JvmField val pageName: AnalyticsPageName, val componentName: ContinueFlowComponentName) :
    Scenario {
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField
    val event: EventName.ContinueFlow = EventName.ContinueFlow
    @JvmField
    val usage: UsageContext.ContinueFlow = UsageContext.ContinueFlow
    /**
     * Only Easyfill sets this field, so Easyfill(3) gives NumberOfRx(3). Every other subtype
     * leaves it null.
     */
    @JvmField
    val numberOfRx: AnalyticsKey.NumberOfRx? =
        if (componentName is ContinueFlowComponentName.Easyfill) {
            AnalyticsKey.NumberOfRx(componentName.numberOfRx)
        } else null
    /**
     * Only ForgotPassword sets this field, unwrapping the method's value. Every other subtype
     * leaves it null.
     */
    @JvmField
    val passwordResetMethod: AnalyticsKey.PasswordResetMethod? =
        if (componentName is ContinueFlowComponentName.ForgotPassword) {
            AnalyticsKey.PasswordResetMethod(componentName.passwordResetMethod.value)
        } else null
    @JvmField
    val phoneType: AnalyticsObject.ContinuePhoneType? =
        if (componentName is ContinueFlowComponentName.VerifyPhone) {
            componentName.phoneType
        } else null

    /**
     * This wrapper is created for every subtype, unlike the nullable fields above. For
     * WeighItems(0, true) it wraps true, and for any other subtype it wraps null.
     */
    @JvmField
    val itemWeighed: AnalyticsKey.ItemWeighed = AnalyticsKey.ItemWeighed(
        if (componentName is ContinueFlowComponentName.WeighItems) {
            componentName.itemWeighed
        } else {
            null
        }
    )

    @JvmField
    val component: ComponentName = componentName.value

    /**
     * This wrapper is also created for every subtype. WeighItems(2, false) gives Index("2"), and a
     * ForgotPassword index is stringified the same way. Any other subtype wraps null.
     */
    @JvmField
    val itemIndex:AnalyticsKey.Index = AnalyticsKey.Index(
        componentName.let {
            when(it) {
                is ContinueFlowComponentName.WeighItems -> it.itemIndex.toString()
                is ContinueFlowComponentName.ForgotPassword -> it.itemIndex.toString()
                else -> null
            }
        }
    )
}
