package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject
import kotlin.jvm.functions.Function2

/**
 * This visibility policy is used to determine if an item should be visible based on bootstrap features
 *
 * A [VisibilityPolicy] for bootstrap features. The feature can be evaluated iteratively by using the provided
 * [operation]. Defaults to AND'ing all the provided [features].
 */
class BootstrapVisibilityPolicy @Inject constructor(
    private val configuration: ConfigurationComponent,
    private val operation: Operation = Operation.AND,
    private vararg val features: BootstrapFeatureWrapper.BootstrapFeature
) : VisibilityPolicy {
    /**
     * Implementing Function2 lets each constant serve directly as the fold combiner.
     */
    enum class Operation : Function2<Boolean, Boolean, Boolean> {
        AND {
            override fun invoke(p1: Boolean, p2: Boolean) = p1 && p2
        },
        OR {
            override fun invoke(p1: Boolean, p2: Boolean) = p1 || p2
        }
    }

    /**
     * The seed is true for AND and false for OR, so it never changes the result. An empty list is
     * visible for AND and hidden for OR. For example, OR over (disabled, enabled) gives false ||
     * false || true, which is true.
     */
    override val visible: Boolean
        get() = features
            .fold(operation === Operation.AND) { acc, next ->
                operation.invoke(
                    acc,
                    configuration.isBootstrapFeatureEnabled(next)
                )
            }
}
