package com.taltelin.mobile.coupon.list.vm

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.coupon.analytics.scenario.EspotClickDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.MakeAGoodImpressionDomainScenario
import com.taltelin.mobile.coupon.espot.repo.CouponEspotRepository
import com.taltelin.mobile.coupon.espot.repo.model.CouponEspotScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.util.time.DateTimeUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * A base view model for all espot implementations
 */
abstract class AbstractEspotViewModel : ViewModel() {
    /**
     * Guards visibleEspots, which the visibility callbacks, hideAllEspots and showAllEspots all
     * read and change.
     */
    private val visibleEspotLock = Object()

    /**
     * Must be set before any visibility or click call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var scope: AnalyticsScopeWithEspots

    // Keeps track of all espots that are visible at any given moment, so that we can communicate
    // accurate time visible to analytics
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val visibleEspots = mutableMapOf<Espot, Long>()

    // Espots whose end event hideAllEspots already sent and that have not been restarted since
    private val hiddenEspots = mutableSetOf<Espot>()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponEspotRepository: CouponEspotRepository

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val userModalityManager: UserModalityManager

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val telemeter: Telemeter

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val espotScope: CouponEspotScope

    /**
     * With no active modality this yields an empty flow. Espots are keyed by position, and when
     * two share a position the later one wins.
     */
    fun getEspots(): Flow<Map<Int, Espot>> =
        userModalityManager
            .activeModality
            ?.let { modality ->
                couponEspotRepository
                    .getCouponEspots(
                        espotScope,
                        modality.divisionNumber,
                        modality.storeNumber
                    )
                    .map { espots ->
                        espots.associateBy { it.position }
                    }
            } ?: emptyFlow()

    /**
     * Calling this again for an espot already visible overwrites its start time.
     */
    private fun recordStart(espot: Espot) {
        // Mark the time that this espot became visible, and communicate that
        // as a domain scenario to telemeter without a duration attached.  When leaving, we'll
        // send a duration in another domain scenario
        visibleEspots[espot] = DateTimeUtil.getCurrentTimeInMillis()
        hiddenEspots.remove(espot)
        telemeter.record(MakeAGoodImpressionDomainScenario(scope, espot))
    }

    private fun recordEnd(espot: Espot, startTime: Long) {
        // Calculate the time visible, and communicate that back to telemeter as well.
        val visibleForMs = DateTimeUtil.getCurrentTimeInMillis() - startTime
        telemeter.record(MakeAGoodImpressionDomainScenario(scope, espot, durationMillis = visibleForMs))
    }

    fun espotVisible(espot: Espot) =
        synchronized(visibleEspotLock) {
            recordStart(espot)
        }

    fun espotGone(espot: Espot) =
        synchronized(visibleEspotLock) {
            // An espot with no recorded start sends no end event, so a repeated or unmatched gone
            // call is ignored.
            visibleEspots.remove(espot)?.let {
                if (!hiddenEspots.remove(espot)) recordEnd(espot, it)
            }
        }

    fun espotClicked(espot: Espot) {
        telemeter.record(EspotClickDomainScenario(scope, espot))
    }

    /**
     * Call when all espots are hidden, such as when a bottom sheet is opened up
     */
    fun hideAllEspots() {
        synchronized(visibleEspotLock) {
            // Entries stay in the map so showAllEspots can restart the same espots afterwards.
            visibleEspots.forEach { (espot, startTime) ->
                recordEnd(espot, startTime)
            }
            hiddenEspots.addAll(visibleEspots.keys)
        }
    }

    /**
     * Call when all espots show up again, such as when a bottom sheet is closed
     */
    fun showAllEspots() {
        synchronized(visibleEspotLock) {
            // Restarts each retained espot's timer, so time spent hidden is left out of the next
            // duration.
            visibleEspots.keys.forEach { espot ->
                recordStart(espot)
            }
        }
    }
}
