/*
 * Turns a feedback choice position into an analytics feedback value.
 */
package com.taltelin.mobile.analytics.events.util

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

class FeedbackAnalyticUtil {
    /**
     * Positions 0 to 2 map to fixed values; any other index, negatives included, yields Other.
     */
    fun getAnalyticFeedback(stringArrayIndex: Int): AnalyticsObject.Feedback {
        return when (stringArrayIndex) {
            0 -> AnalyticsObject.Feedback.OutOfStock
            1 -> AnalyticsObject.Feedback.DifferentLocation
            2 -> AnalyticsObject.Feedback.NoLongerCarries
            else -> AnalyticsObject.Feedback.Other
        }
    }
}
