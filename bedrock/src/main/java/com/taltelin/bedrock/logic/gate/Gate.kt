package com.taltelin.bedrock.logic.gate

/**
 * Decides whether a value may pass, see [ConditionalGate].
 */
interface Gate<T : Any> {
    fun evaluate(value: T): GateResult
}
