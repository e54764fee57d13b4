package com.taltelin.mobile.navigation

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * Gets visibility based on the inverse of a ConfigurationComponent's FeatureToggle values,
 * given a list of provided FeatureToggle enum values. The navigation item will only be visible if
 * all of the provided features are disabled.
 *
 * @param configuration Configuration provider (for determining what features are enabled)
 * @param disabledFeatures The features to check are disabled.  All of these must be disabled
 */
class InverseFeatureToggleVisibilityPolicy @Inject constructor(
    private val configuration: ConfigurationComponent,
    private vararg val disabledFeatures: FeatureSet.FeatureToggle
) : VisibilityPolicy {

    override val visible: Boolean
        get() {
            // With an empty list the item is visible. After the first enabled toggle, && stops
            // querying the remaining ones.
            var result = true
            disabledFeatures.forEach { feature ->
                result = result && !configuration.isFeatureToggleEnabled(feature)
            }
            return result
        }
}
