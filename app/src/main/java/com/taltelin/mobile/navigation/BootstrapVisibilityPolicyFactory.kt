package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject

/**
 * Factory for creating [BootstrapVisibilityPolicy]s
 *
 * @param configuration Configuration source for determining what features are enabled
 */
class BootstrapVisibilityPolicyFactory @Inject constructor(
    private val configuration: ConfigurationComponent
) {

    /**
     * A policy that shows the item when every one of the features is enabled.
     */
    @Suppress("SpreadOperator")
    fun get(vararg features: BootstrapFeatureWrapper.BootstrapFeature): BootstrapVisibilityPolicy =
        BootstrapVisibilityPolicy(configuration, BootstrapVisibilityPolicy.Operation.AND, *features)

    /**
     * A policy that shows the item when any one of the features is enabled.
     */
    @Suppress("SpreadOperator")
    fun getOr(vararg features: BootstrapFeatureWrapper.BootstrapFeature): BootstrapVisibilityPolicy =
        BootstrapVisibilityPolicy(configuration, BootstrapVisibilityPolicy.Operation.OR, *features)
}
