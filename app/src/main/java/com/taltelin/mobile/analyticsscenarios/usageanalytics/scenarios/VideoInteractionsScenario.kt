/*
 * Builds the analytics values for one video event. The constructor takes the page, the event, the
 * title and two second counts. Each JvmField property wraps one fixed value or input in its
 * AnalyticsKey once, when the object is made.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Analytics Scenario: a video started, reached its half or completed; positions are in seconds.
 */
data class VideoInteractionsScenario(
    @JvmField val pageName: AnalyticsPageName,
    val videoEvent: VideoEvent,
    val videoName: String,
    val currentPlayPosition: Int,
    val fullPlayLength: Int
) : Scenario {
    /**
     * Body properties are left out of equals, hashCode and copy's parameters, and copy recomputes
     * them from the new constructor values.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.VideoEvent
    @JvmField val usage = UsageContext.VideoEvent
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField val videoEventValue = AnalyticsKey.VideoEvent(videoEvent.value)
    @JvmField val videoTitle = AnalyticsKey.VideoTitle(videoName)
    /**
     * Seconds are sent as plain decimal text: 45 of 90 gives "45" and "90".
     */
    @JvmField val currentDuration = AnalyticsKey.CurrentDuration(currentPlayPosition.toString())
    @JvmField val totalDuration = AnalyticsKey.TotalDuration(fullPlayLength.toString())
}
