/*
 * Records the event for an app launch that came from a message-center notification. Only the page
 * name varies, and every other field is a constant.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

/**
 * Because this is a data class, equals, hashCode and toString use only pageName; the fields in the
 * body don't take part.
 */
data class YouveGotMailScenario(
    @JvmField
    val pageName: AnalyticsPageName
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.YouveGotMail

    @JvmField
    val component = ComponentName.AppLaunch

    @JvmField
    val usage = UsageContext.YouveGotMail

    /**
     * The action reuses the string value of the MessageCenterNotification usage context, so
     * changing that value also changes this key.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(UsageContext.MessageCenterNotification.value)
}
