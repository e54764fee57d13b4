/*
 * Decides whether a value passes, using lists of accept and decline predicates held in a
 * ConfigProperty. define builds a Configuration from the current state and lets the caller's block
 * add conditions. It then hands the resulting state back through configState.configure, and
 * evaluate reads that state on each call. Decline conditions are checked before accept conditions.
 */
package com.taltelin.bedrock.logic.gate

import com.taltelin.bedrock.logic.evaluate
import com.taltelin.bedrock.model.configuration.ConfigProperty
import com.taltelin.bedrock.model.configuration.Configures
import kotlin.reflect.KProperty1

class ConditionalGate<T : Any>(private val acceptByDefault: Boolean = true) : Gate<T> {
    private val configState = ConfigProperty(GateState<T>(listOf(), listOf()))
    val state: GateState<T> by configState

    /**
     * The order of branches matters. With no conditions, acceptByDefault decides; any matching
     * decline rejects; if there are only decline conditions and none matched, the value is
     * accepted as NotExcluded; otherwise a matching accept condition accepts, else the result is
     * NotIncluded. Example: one decline condition (x < 0) and no accept conditions, so the value 5
     * gives Accepted(NotExcluded).
     */
    override fun evaluate(value: T): GateResult {
        return when {
            state.declineConditions.isEmpty() && state.acceptConditions.isEmpty() -> {
                when (acceptByDefault) {
                    true -> GateResult.Accepted(AcceptReason.ByDefault)
                    false -> GateResult.Rejected(RejectReason.ByDefault)
                }
            }

            state.declineConditions.any { it.evaluate(value = value) } ->
                GateResult.Rejected(RejectReason.ByCondition)

            state.declineConditions.isNotEmpty() && state.acceptConditions.isEmpty() ->
                GateResult.Accepted(AcceptReason.NotExcluded)

            state.acceptConditions.any { it.evaluate(value = value) } ->
                GateResult.Accepted(AcceptReason.ByCondition)

            else -> GateResult.Rejected(RejectReason.NotIncluded)
        }
    }

    fun define(evalProperty: KProperty1<T, *>? = null, definition: Configuration<T>.() -> Unit): ConditionalGate<T> =
        apply {
            configState.configure {
                // The Configuration starts from the existing state, so repeated define calls add
                // to the earlier conditions instead of replacing them.
                Configuration<T>(configuration, evalProperty).apply(definition).let { newConfiguration ->
                    configuration = newConfiguration.configuration
                }
            }
        }

    class Configuration<T : Any>(
        override var configuration: GateState<T>,
        val evalProperty: KProperty1<T, *>? = null,
    ) : Configures<GateState<T>> {
        fun accept(condition: (T) -> Boolean) = apply {
            configuration = GateState(configuration.acceptConditions + condition, configuration.declineConditions)
        }

        fun decline(condition: (T) -> Boolean) = apply {
            configuration = GateState(configuration.acceptConditions, configuration.declineConditions + condition)
        }
    }
}
