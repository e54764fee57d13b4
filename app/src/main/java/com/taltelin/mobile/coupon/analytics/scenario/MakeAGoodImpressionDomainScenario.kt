/*
 * Describes one impression of an espot on a page and produces a make-a-good-impression scenario
 * carrying a single monetization entry. position defaults to a ZeroBasedPosition built from
 * espot.position, and the scenario reports its one-based form. An explicitly null position falls
 * back to orAnalyticsPositionNotApplicable. durationMillis picks the view phase: null reports the
 * start of the view, and a value reports its end.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.ViewStatus
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder.MAGIMonetization
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MAGIKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionScenario
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.orAnalyticsPositionNotApplicable
import com.taltelin.mobile.coupon.analytics.util.ZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots
import com.taltelin.mobile.espot.Espot

/**
 * Domain data for MakeAGoodImpressionScenario
 */
data class MakeAGoodImpressionDomainScenario(
    val scope: AnalyticsScopeWithEspots,
    val espot: Espot,
    val position: Position? = ZeroBasedPosition(espot.position),
    val durationMillis: Long? = null
) : DomainScenario {
    /**
     * kpm is always MAGIKpm.True with exactly one MAGIMonetization for this espot.
     */
    override fun createScenario(): MakeAGoodImpressionScenario {
        return MakeAGoodImpressionScenario(
            pageName = scope.pageName,
            componentName = scope.makeAGoodImpressionComponent,
            kpm = MAGIKpm.True(
                listOf(
                    MAGIMonetization(
                        espotId = espot.espotId,
                        espotName = espot.name ?: "",
                        impressionId = espot.impressionId,
                        viewStatus = durationMillis?.let {
                            // For example, durationMillis = 1500 gives End(1500), while null skips
                            // this let and yields Start.
                            ViewStatus.End(it.toInt())
                        } ?: ViewStatus.Start
                    )
                )
            ),
            itemIndex = position?.oneBasedPosition.orAnalyticsPositionNotApplicable()
        )
    }
}
