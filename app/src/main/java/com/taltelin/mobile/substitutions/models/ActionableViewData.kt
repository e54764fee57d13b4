package com.taltelin.mobile.substitutions.models

import com.taltelin.mobile.substitutions.interfaces.ActionableListener

/**
 * Because accepted is declared in the body, equals, hashCode and copy ignore it, and a copy starts
 * again from choiceMade.
 */
data class ActionableViewData(
    val actionableListener: ActionableListener?,
    val upc: String,
    val description: String,
    val orderedQuantity: String,
    val fulfilledQuantity: Int,
    val imageUri: String,
    val substitutions: List<ActionableSubstitution>,
    val pageIndex: String,
    val pageIndexFullCount: String,
    val outOfStock: Boolean,
    var choiceMade: Boolean
) {
    /**
     * Whether the substitution is accepted. Every change is logged through the listener.
     */
    var accepted: Boolean = choiceMade // Initially determined from the decision flag
        set(value) {
            field = value
            // Logs every assignment, even an unchanged value. The initial value is not logged.
            actionableListener?.logSubstitution(upc, value)
        }
}
