/*
 * Describes a message-center view event, wrapping the caller's message counts into typed analytics
 * key fields while fixing the event name, usage context and version.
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
 * Only pageName, component and the five counts take part in equals and copy; the wrapped fields
 * below are rebuilt from them on each construction, copies included.
 */
data class ViewMessageCenterScenario(
    @JvmField
    val pageName: AnalyticsPageName,
    @JvmField
    val component: ComponentName,
    val totalMessages: Int,
    val clicklistUnread: Int,
    val clicklistRead: Int,
    val nonTransactionalUnread: Int,
    val nonTransactionalRead: Int
) : Scenario {
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ViewMessageCenter

    /**
     * Fixed here rather than passed in, so every instance reports the ViewMessageCenter usage
     * context.
     */
    @JvmField
    val usage = UsageContext.ViewMessageCenter

    @JvmField
    val messages = AnalyticsKey.TotalMessages(totalMessages)

    /**
     * Field names differ from their sources: totalClicklistUnread wraps clicklistUnread, and
     * totalUnread and totalRead wrap the non-transactional counts.
     */
    @JvmField
    val totalClicklistUnread = AnalyticsKey.ClicklistUnread(clicklistUnread)

    @JvmField
    val totalClicklistRead = AnalyticsKey.ClicklistRead(clicklistRead)

    @JvmField
    val totalUnread = AnalyticsKey.NonTransactionalUnread(nonTransactionalUnread)

    @JvmField
    val totalRead = AnalyticsKey.NonTransactionalRead(nonTransactionalRead)
}
