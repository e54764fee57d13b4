/*
 * Holds the accept and decline predicate lists that ConditionalGate evaluates.
 */
package com.taltelin.bedrock.logic.gate

data class GateState<T : Any>(
    val acceptConditions: List<(T) -> Boolean>,
    val declineConditions: List<(T) -> Boolean>
)
