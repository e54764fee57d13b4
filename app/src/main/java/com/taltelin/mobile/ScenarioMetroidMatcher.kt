/*
 * Reports whether a metroid's metron holds at least one Scenario among its compound values.
 */
package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Matches [Metroid]s containing [Scenario] compound values.
 */
internal object ScenarioMetroidMatcher : (Metroid) -> Boolean {
    /**
     * An empty compound value list yields false.
     */
    override fun invoke(metroid: Metroid): Boolean = metroid
        .metron
        .compoundValues
        .filterIsInstance<Scenario>()
        .any()
}
