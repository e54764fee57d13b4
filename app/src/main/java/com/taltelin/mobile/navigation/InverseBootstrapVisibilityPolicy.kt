package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * Gets visibility based on the inverse of a ConfigurationComponent's Bootstrap provided value,
 * given a list of provided BootstrapFeature enum values. The navigation item will only be visible if
 * all of the provided features are disabled in Bootstrap.
 *
 * @param configuration Configuration provider
 * @param disabledFeatures The features to check are disabled. All of these must be disabled.
 */
class InverseBootstrapVisibilityPolicy @Inject constructor(
    private val configuration: ConfigurationComponent,
    private vararg val disabledFeatures: BootstrapFeatureWrapper.BootstrapFeature
) : VisibilityPolicy {

    override val visible: Boolean
        get() {
            // With an empty list the item is visible. After the first enabled feature, && skips
            // the lookups for the rest.
            var result = true
            disabledFeatures.forEach { feature ->
                result = result && !configuration.isBootstrapFeatureEnabled(feature)
            }
            return result
        }
}
