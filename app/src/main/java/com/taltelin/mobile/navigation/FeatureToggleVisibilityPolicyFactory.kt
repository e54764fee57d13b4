package com.taltelin.mobile.navigation

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject

/**
 * Factory for creating [FeatureToggleVisibilityPolicy]s
 *
 * @param configuration Configuration source for determining what features are enabled
 */
class FeatureToggleVisibilityPolicyFactory @Inject constructor(
    private val configuration: ConfigurationComponent
) {

    /**
     * Get a policy for the specified feature(s)
     *
     * @param features The feature(s) to check if are enabled
     */
    @Suppress("SpreadOperator")
    fun get(vararg features: FeatureSet.FeatureToggle): FeatureToggleVisibilityPolicy {
        // The name is needed because the defaulted operation sits before the vararg. The policy
        // keeps AND, so every feature must be enabled.
        return FeatureToggleVisibilityPolicy(configuration, features = *features)
    }
}
