package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject

/**
 * Factory for creating [InverseBootstrapVisibilityPolicy]s
 *
 * @param configuration Configuration source for determining what features are enabled
 */
class InverseBootstrapVisibilityPolicyFactory @Inject constructor(
    private val configuration: ConfigurationComponent
) {

    /**
     * A policy that shows the item while all of the features are disabled.
     */
    @Suppress("SpreadOperator")
    fun get(vararg features: BootstrapFeatureWrapper.BootstrapFeature): InverseBootstrapVisibilityPolicy =
        InverseBootstrapVisibilityPolicy(configuration, *features)
}
