package com.taltelin.bedrock.model.conversion

import kotlin.reflect.KClass

/**
 * State of an [Alchemy] operation, either [Valid] or [Invalid].
 */
interface AlchemyState {

    /** True when this state is [Invalid]. */
    val isInvalid: Boolean get() = this is Invalid

    /** True when this state is [Valid]. */
    val isValid: Boolean get() = this is Valid

    /**
     * Inline check for instances of [Invalid] state. If this state [isInvalid], [invalid] is invoked.
     */
    infix fun onInvalid(invalid: () -> Unit): AlchemyState = apply {
        // apply returns this state unchanged, so onInvalid and onValid can be chained in either
        // order.
        if (isInvalid) invalid()
    }

    /**
     * Inline check for instances of [Valid] state. If this state [isValid], [valid] is invoked.
     */
    infix fun onValid(valid: () -> Unit): AlchemyState = apply {
        if (isValid) valid()
    }

    /** A valid [Alchemy] instance connects two types, taking an instance from [key.first] to [key.second]. */
    class Valid(val key: Pair<KClass<*>, KClass<*>>) : AlchemyState

    /** An invalid [AlchemyState] is returned following an unsuccessful transmute operation.
     * @see InvalidReason
     */
    class Invalid(val reason: InvalidReason = InvalidReason.Unspecified) : AlchemyState
}
