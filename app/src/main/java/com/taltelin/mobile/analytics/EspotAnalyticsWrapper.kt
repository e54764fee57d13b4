package com.taltelin.mobile.analytics

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotClickScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MAGIKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionScenario
import com.taltelin.mobile.espot.Espot

import javax.inject.Inject

/**
 * Sends espot analytics through the injected AnalyticsManager. The companion builders make the
 * same scenarios without sending them.
 */
class EspotAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    /**
     * Marks the start of an espot impression. Give sendEspotEndAnalytics the same position
     * arguments so both events report the same index.
     */
    fun sendEspotLoadAnalytics(
        espot: Espot,
        pageName: AnalyticsPageName,
        componentName: MakeAGoodImpressionComponent,
        zeroBasedPosition: Int? = null,
        omitIndex: Boolean = false
    ) {
        analyticsManager.sendScenarioAnalytics(
            buildEspotLoadScenario(espot, pageName, componentName, zeroBasedPosition, omitIndex)
        )
    }

    /**
     * duration is passed unchanged into ViewStatus.End; the monetization fields match the load
     * event.
     */
    fun sendEspotEndAnalytics(
        espot: Espot,
        pageName: AnalyticsPageName,
        componentName: MakeAGoodImpressionComponent,
        duration: Int,
        zeroBasedPosition: Int? = null,
        omitIndex: Boolean = false
    ) {
        analyticsManager.sendScenarioAnalytics(
            buildEspotEndScenario(espot, pageName, componentName, duration, zeroBasedPosition, omitIndex)
        )
    }

    /**
     * Clicks take an EspotComponent, not the MakeAGoodImpressionComponent used by load and end
     * events.
     */
    fun sendEspotClickAnalytics(
        espot: Espot,
        pageName: AnalyticsPageName,
        componentName: EspotComponent,
        zeroBasedPosition: Int? = null,
        omitIndex: Boolean = false
    ) {
        analyticsManager.sendScenarioAnalytics(
            buildEspotClickScenario(espot, pageName, componentName, zeroBasedPosition, omitIndex)
        )
    }

    companion object {
        /**
         * omitIndex - instructs to omit reporting the index analytics field for the espot <br />
         * zeroBasedPosition - use this field to pass down the espot position it absolute to the screen,
         * ie if the list contains a search results header this value should have header index offset
         */
        private fun getEspotItemIndex(omitIndex: Boolean, espot: Espot, zeroBasedPosition: Int?): Int? =
            when {
                // omitIndex takes priority even when zeroBasedPosition is given, so the scenario
                // gets a null index.
                omitIndex -> null
                // Shifts to one-based: position 0 is reported as 1, and a row at list index 3
                // below a header is reported as 4. With no position given, espot.position is used
                // unchanged.
                zeroBasedPosition != null -> zeroBasedPosition + 1
                else -> espot.position
            }

        /**
         * omitIndex - instructs to omit reporting the index analytics field for the espot <br />
         * zeroBasedPosition - use this field to pass down the espot position it absolute to the screen,
         * ie if the list contains a search results header this value should have header index offset
         */
        @JvmStatic
        fun buildEspotClickScenario(
            espot: Espot,
            pageName: AnalyticsPageName,
            componentName: EspotComponent,
            zeroBasedPosition: Int? = null,
            omitIndex: Boolean = false
        ): EspotClickScenario {
            // Each event carries exactly one monetization entry. A null espot name is sent as an
            // empty placement ID rather than null.
            val monetization = listOf(
                MonetizationValueBuilder.EspotMonetization(
                    espotId = espot.espotId,
                    espotName = espot.name ?: "",
                    impressionId = espot.impressionId
                )
            )

            val kpm = EspotKpm.True(monetization)
            val index: Int? = getEspotItemIndex(omitIndex, espot, zeroBasedPosition)
            return EspotClickScenario(pageName, componentName, kpm, index)
        }

        /**
         * omitIndex - instructs to omit reporting the index analytics field for the espot <br />
         * zeroBasedPosition - use this field to pass down the espot position it absolute to the screen,
         * ie if the list contains a search results header this value should have header index offset
         */
        @JvmStatic
        fun buildEspotLoadScenario(
            espot: Espot,
            pageName: AnalyticsPageName,
            componentName: MakeAGoodImpressionComponent,
            zeroBasedPosition: Int? = null,
            omitIndex: Boolean = false
        ): MakeAGoodImpressionScenario {
            // Same fields as the click entry, plus ViewStatus.Start to mark the impression start.
            val monetization = listOf(
                MonetizationValueBuilder.MAGIMonetization(
                    espotId = espot.espotId,
                    espotName = espot.name ?: "",
                    impressionId = espot.impressionId,
                    viewStatus = AnalyticsObject.ViewStatus.Start
                )
            )

            val makeAGoodKPM = MAGIKpm.True(monetization)
            val index: Int? = getEspotItemIndex(omitIndex, espot, zeroBasedPosition)
            return MakeAGoodImpressionScenario(pageName, componentName, makeAGoodKPM, index)
        }

        /**
         * omitIndex - instructs to omit reporting the index analytics field for the espot <br />
         * zeroBasedPosition - use this field to pass down the espot position it absolute to the screen,
         * ie if the list contains a search results header this value should have header index offset
         */
        @JvmStatic
        fun buildEspotEndScenario(
            espot: Espot,
            pageName: AnalyticsPageName,
            componentName: MakeAGoodImpressionComponent,
            duration: Int,
            zeroBasedPosition: Int? = null,
            omitIndex: Boolean = false
        ): MakeAGoodImpressionScenario {
            // Identical to the load entry except that ViewStatus.End carries the duration.
            val monetization = listOf(
                MonetizationValueBuilder.MAGIMonetization(
                    espotId = espot.espotId,
                    espotName = espot.name ?: "",
                    impressionId = espot.impressionId,
                    viewStatus = AnalyticsObject.ViewStatus.End(duration)
                )
            )

            val makeAGoodKPM = MAGIKpm.True(monetization)
            val index: Int? = getEspotItemIndex(omitIndex, espot, zeroBasedPosition)
            return MakeAGoodImpressionScenario(pageName, componentName, makeAGoodKPM, index)
        }
    }
}
