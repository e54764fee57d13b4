/*
 * Builds inverse feature-toggle visibility policies. Callers choose the toggles for each nav item,
 * while only this factory holds the configuration dependency.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent

import javax.inject.Inject

/**
 * Factory that simply constructs [InverseFeatureToggleVisibilityPolicy].
 */
class InverseFeatureToggleVisibilityPolicyFactory @Inject constructor(
    private val configuration: ConfigurationComponent
) {

    /**
     * Each call returns a new policy. An empty argument list is also accepted.
     */
    fun get(vararg disabledFeatures: FeatureSet.FeatureToggle): InverseFeatureToggleVisibilityPolicy {
        return InverseFeatureToggleVisibilityPolicy(configuration, *disabledFeatures)
    }
}
