package com.taltelin.mobile.ui.navigation

/**
 * A policy to indicate the visibility of a nav item based on others policies.
 *
 * @param policies a list of policies to determine the visibility.
 */
public class CompositeVisibilityPolicy(
    private val policies: List<VisibilityPolicy>,
    private val operation: Operation = Operation.AND
) : VisibilityPolicy {
    /**
     * The seed is true for AND and false otherwise. An empty list is visible under AND and hidden
     * under any other operation.
     */
    override val visible: Boolean
        get() = policies.fold(operation == Operation.AND) { sum, policy ->
            operation.invoke(
                sum,
                policy.visible
            )
        }
}
