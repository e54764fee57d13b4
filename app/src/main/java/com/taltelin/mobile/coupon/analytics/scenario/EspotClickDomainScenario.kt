package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotClickScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotKpm
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.ZeroBasedPosition
import com.taltelin.mobile.coupon.analytics.util.orAnalyticsPositionNotApplicable
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots
import com.taltelin.mobile.espot.Espot

/**
 * [DomainScenario] for [EspotClickScenario].
 * This scenario has two required parameters: [scope] which is used to build the
 * page and component names, [espot] which is used to build the scenario data, and
 * [position] which is used to get the analytics position.
 *
 * @param scope used to build page and component names
 * @param espot espot to build analytics scenario data
 * @param position used to build analytics position.
 */
data class EspotClickDomainScenario(
    val scope: AnalyticsScopeWithEspots,
    val espot: Espot,
    val position: Position = ZeroBasedPosition(espot.position)
) : DomainScenario {
    /**
     * Only this one espot goes into the KPM list, and a null name is sent as an empty string. The
     * default position treats espot.position as zero-based, so the index reported is its one-based
     * form. When that is null, the not-applicable placeholder is sent instead.
     */
    override fun createScenario(): EspotClickScenario {
        return EspotClickScenario(
            pageName = scope.pageName,
            componentName = scope.espotComponent,
            kpm = EspotKpm.True(
                listOf(
                    MonetizationValueBuilder.EspotMonetization(
                        espotId = espot.espotId,
                        espotName = espot.name.orEmpty(),
                        impressionId = espot.impressionId
                    )
                )
            ),
            itemIndex = position.oneBasedPosition.orAnalyticsPositionNotApplicable()
        )
    }
}
