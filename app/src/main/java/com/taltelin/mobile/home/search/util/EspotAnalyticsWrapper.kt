/*
 * Sends start and end impression analytics for espots and measures how long each stayed in view.
 * onEspotRendered records the espot and a render timestamp keyed by espotId, then reports a start.
 * onEspotDetached uses that timestamp to report an end carrying the elapsed duration.
 * detachVisibleEspots ends every espot still recorded.
 */
package com.taltelin.mobile.home.search.util

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MAGIKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionScenario
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.util.time.DateTimeUtil
import javax.inject.Inject

class EspotAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    private val visibleEspots: ArrayList<Espot> = ArrayList()
    /**
     * Keyed by espotId, so a second render of the same id overwrites the earlier timestamp while
     * visibleEspots keeps both entries.
     */
    private val espotRenderedTimeStampMap: LinkedHashMap<String?, Long?> = LinkedHashMap()

    /**
     * Each call adds to visibleEspots, so an espot rendered without a matching detach stays there
     * until detachVisibleEspots runs.
     */
    fun onEspotRendered(espot: Espot, pageName: AnalyticsPageName) {
        visibleEspots.add(espot)
        espotRenderedTimeStampMap[espot.espotId] = DateTimeUtil.getCurrentTimeInMillis()

        analyticsManager.sendScenarioAnalytics(
            MakeAGoodImpressionScenario(
                pageName = pageName,
                componentName = MakeAGoodImpressionComponent.Espot,
                kpm = MAGIKpm.True(

                    listOf(
                        MonetizationValueBuilder.MAGIMonetization(

                            espotId = espot.espotId,
                            espotName = espot.name ?: "",
                            impressionId = espot.impressionId,
                            viewStatus = AnalyticsObject.ViewStatus.Start

                        )
                    )
                ),
                itemIndex = espot.position
            )
        )
    }

    fun onEspotDetached(espot: Espot, pageName: AnalyticsPageName) {
        // An espot with no recorded render sends nothing, so a repeated detach of the same id
        // reports only once.
        if (espotRenderedTimeStampMap.isNotEmpty() &&
            espotRenderedTimeStampMap.containsKey(espot.espotId)
        ) {
            val espotRenderedTimeStamp = espotRenderedTimeStampMap.remove(espot.espotId) ?: 0L
            // Removes every entry with this id, including duplicates left by repeated renders.
            visibleEspots.removeAll { it.espotId == espot.espotId }
            // The duration is the difference of two DateTimeUtil readings, so rendering at 1000
            // and detaching at 4500 gives 3500.
            val timeInView: Long = DateTimeUtil.getCurrentTimeInMillis() - espotRenderedTimeStamp

            analyticsManager.sendScenarioAnalytics(
                MakeAGoodImpressionScenario(
                    pageName = pageName,
                    componentName = MakeAGoodImpressionComponent.Espot,
                    kpm = MAGIKpm.True(

                        listOf(
                            MonetizationValueBuilder.MAGIMonetization(

                                espotId = espot.espotId,
                                espotName = espot.name ?: "",
                                impressionId = espot.impressionId,
                                viewStatus = AnalyticsObject.ViewStatus.End(
                                    viewDuration = timeInView.toInt()
                                )

                            )
                        )
                    ),
                    itemIndex = espot.position
                )
            )
        }
    }

    fun detachVisibleEspots(pageName: AnalyticsPageName) {
        // Iterates over a copy because onEspotDetached removes entries from visibleEspots while
        // the loop runs.
        visibleEspots.toList().forEach {
            onEspotDetached(it, pageName)
        }
        visibleEspots.clear()
    }
}
