package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Analytics Scenario: Signed In
 *
 * Based off of:
 *   Scenario:  0.1.0
 *
 * @property componentName Component where sign in occurred
 * @property pageName Page where sign in occurred
 * @property event Event value
 * @property authenticationMethod Authentication method value
 * @property version Scenario version
 * @property socialLogin Social login flag
 * @property appleRelayEmail Apple relay email flag (when authentication method is Apple)
 * @property touchId Touch ID compatibility flag
 */
data class SignedInScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    @JvmField val authenticationMethod: AnalyticsObject.AuthenticationMethod,
    val linkSocialLogin: Boolean,
    val touchIDCompatible: Boolean
) : Scenario {

    /**
     * These body values are worked out at construction. They are not part of equals or hashCode,
     * which compare only the five constructor values, and copy() recomputes them from its new
     * arguments.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    /**
     * Always SignedIn. appleRelayEmail below is set only for the Apple authentication method and
     * is null for every other one.
     */
    @JvmField
    val event = EventName.SignedIn

    // KeyValueItem: UsageContext
    @JvmField
    val usage = UsageContext.SuccessfullySignedIn

    // KeyValueItem: LinkSocialLogin
    @JvmField
    val socialLogin: AnalyticsKey.LinkSocialLogin = AnalyticsKey.LinkSocialLogin(linkSocialLogin)

    // KeyValueItem: TouchIDCompatible
    @JvmField
    val touchId: AnalyticsKey.TouchIDCompatible = AnalyticsKey.TouchIDCompatible(touchIDCompatible)

    // KeyValueItem: AppleRelayEmail
    @JvmField
    val appleRelayEmail: AnalyticsKey.AppleRelayEmail? = when (authenticationMethod) {
        is AnalyticsObject.AuthenticationMethod.Apple -> AnalyticsKey.AppleRelayEmail(authenticationMethod.appleRelayEmail)
        else -> null
    }
}
