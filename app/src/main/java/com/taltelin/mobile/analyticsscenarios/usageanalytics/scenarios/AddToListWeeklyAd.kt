/*
 * Records whether an added item came from a weekly ad. Only IsFromWeeklyAd carries the flyer and
 * flyer-item ids, plus an optional view.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

sealed class AddToListWeeklyAd {

    data class IsFromWeeklyAd(
        val flyerId: String,
        val flyerItemID: String,
        val weeklyAdView: AnalyticsObject.WeeklyAdView?= null
    ) : AddToListWeeklyAd()

    object IsNotFromWeeklyAd : AddToListWeeklyAd()
}
