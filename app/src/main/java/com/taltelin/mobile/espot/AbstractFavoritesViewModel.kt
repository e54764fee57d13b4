/*
 * Records espot impression telemetry. Each espot's start time is kept in visibleEspots;
 * espotVisible sends a start event and espotGone sends an end event with the elapsed duration.
 * hideAllEspots and showAllEspots end and restart every tracked impression without forgetting it.
 * hiddenEspots marks impressions that were already ended, so a later espotGone does not send a
 * second end. All visibility state changes under one lock, and scope is lateinit, so it must be
 * set before any record call.
 */
package com.taltelin.mobile.espot

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.coupon.analytics.scenario.EspotClickDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.MakeAGoodImpressionDomainScenario
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.util.time.DateTimeUtil

abstract class AbstractFavoritesViewModel : ViewModel() {

    internal lateinit var scope: AnalyticsScopeWithEspots

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val telemeter: Telemeter

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val userModalityManager: UserModalityManager

    private val visibleEspotLock = Object()

    @VisibleForTesting
    internal val visibleEspots: MutableMap<Espot, Long> = mutableMapOf()

    // Espots whose end event hideAllEspots already sent and that have not been restarted since
    private val hiddenEspots = mutableSetOf<Espot>()

    private fun recordStart(espot: Espot) {
        // Restarting resets the start time and clears the hidden mark, so the next end event
        // measures from this point.
        visibleEspots[espot] = DateTimeUtil.getCurrentTimeInMillis()
        hiddenEspots.remove(espot)
        telemeter.record(
            MakeAGoodImpressionDomainScenario(
                scope = scope, espot = espot
            )
        )
    }

    private fun recordEnd(espot: Espot, startTime: Long) {
        telemeter.record(
            MakeAGoodImpressionDomainScenario(
                scope = scope, espot = espot, durationMillis = DateTimeUtil.getCurrentTimeInMillis() - startTime))
    }

    /**
     * Records that the given [espot] has become visible.
     */
    fun espotVisible(espot: Espot) {
        synchronized(visibleEspotLock) { recordStart(espot) }
    }

    fun espotGone(espot: Espot) =
        synchronized(visibleEspotLock) {
            // Example: an espot visible at 1000 and hidden at 4000 sends 3000 ms once; a later
            // espotGone only removes its hidden mark.
            visibleEspots.remove(espot)?.let { if (!hiddenEspots.remove(espot)) recordEnd(espot, it) }
        }

    fun espotClicked(espot: Espot) =
        telemeter.record(EspotClickDomainScenario(scope = scope, espot = espot))

    /**
     * Ends all visibility records while keeping the espots tracked so [showAllEspots] can restart them.
     */
    fun hideAllEspots() {
        synchronized(visibleEspotLock) {
            visibleEspots.forEach { (espot, viewStart) -> recordEnd(espot, viewStart) }
            hiddenEspots.addAll(visibleEspots.keys)
        }
    }

    fun showAllEspots() {
        synchronized(visibleEspotLock) {
            visibleEspots.keys.forEach { recordStart(it) }
        }
    }

}
