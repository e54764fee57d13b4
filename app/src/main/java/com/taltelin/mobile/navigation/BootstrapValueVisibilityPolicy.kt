package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * This visibility policy is used to determine if an item should be visible based on if there is data
 * present in the Bootstrap value.
 */
class BootstrapValueVisibilityPolicy @Inject constructor(
    private val configurationComponent: ConfigurationComponent,
    private vararg val features: BootstrapFeatureWrapper.BootstrapFeature
) : VisibilityPolicy {
    /**
     * Visible only when every feature has a non-null, non-blank value. The && stops lookups after
     * the first miss, and an empty feature list yields true.
     */
    override val visible: Boolean
        get() = features.fold(true) { acc, next ->
            acc && configurationComponent.getBootstrapFeatureValue(next)?.isNotBlank() == true
        }
}
