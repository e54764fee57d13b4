/*
 * Describes a completed account creation: the caller's inputs become fixed event, component and
 * usage values, typed opt-in flags and an optional relay-email key.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class CreateAccountSuccessScenario(
    @JvmField val pageName: AnalyticsPageName,
    val emailOptIn: Boolean,
    val advertisingOptIn: Boolean,
    @JvmField val cardType: AnalyticsObject.CreateAccountCardType,
    @JvmField val accountSource: AnalyticsObject.AccountSource
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.CreateAccountSuccess = EventName.CreateAccountSuccess
    @JvmField val component: ComponentName.CreateAccount = ComponentName.CreateAccount
    @JvmField val usage: UsageContext.AccountCreated = UsageContext.AccountCreated
    /**
     * Computed at construction, so calling copy with a new emailOptIn rebuilds this flag as well.
     */
    @JvmField val emailOptInFlag: AnalyticsKey.EmailOptInFlag = AnalyticsKey.EmailOptInFlag(emailOptIn)
    @JvmField val advertisingOptInFlag: AnalyticsKey.AdvertisingOptInFlag = AnalyticsKey.AdvertisingOptInFlag(advertisingOptIn)
    /**
     * The is check smart-casts the val accountSource to Apple so that its appleRelayEmail can be
     * read; every other source leaves this field null.
     */
    @JvmField val appleRelayEmail: AnalyticsKey.AppleRelayEmail? = if (accountSource is AnalyticsObject.AccountSource.Apple) {
        AnalyticsKey.AppleRelayEmail(accountSource.appleRelayEmail)
    } else {
        null
    }
}
