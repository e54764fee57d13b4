package com.taltelin.mobile.navigation

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.Operation
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * Visibility policy that is bound on FeatureToggle values. The feature states are accumulated
 * with the provided operation to determine visibility.
 *
 * Clients that want this functionality should use the [FeatureToggleVisibilityPolicyFactory]
 *
 * @param configuration Configuration provider (for determining what features are enabled)
 * @param operation The boolean operator that will be used to accumulate the feature states
 * @param features The feature(s) to check to determine if it is visible
 */
class FeatureToggleVisibilityPolicy @Inject constructor(
    private val configuration: ConfigurationComponent,
    private val operation: Operation = Operation.AND,
    private vararg val features: FeatureSet.FeatureToggle
) : VisibilityPolicy {

    override val visible: Boolean
        get() {
            // The seed is true for AND and false for any other operation. So with no features, AND
            // shows the item and the others hide it. Every toggle is read; none are skipped.
            var result = operation == Operation.AND
            features.forEach { feature ->
                result = operation(result, configuration.isFeatureToggleEnabled(feature))
            }
            return result
        }
}
