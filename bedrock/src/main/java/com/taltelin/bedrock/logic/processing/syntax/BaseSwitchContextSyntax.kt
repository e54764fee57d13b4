package com.taltelin.bedrock.logic.processing.syntax

open class BaseSwitchContextSyntax<Context, In, Out> : BaseContextSyntax<Context, In, Out>(),
    KeywordCase<(Context, In) -> Boolean, (Context, In) -> Out>,
    KeywordDefault<(Context, In) -> Boolean, (Context, In) -> Out> {
    override fun case(condition: (Context, In) -> Boolean, action: (Context, In) -> Out) =
        super<KeywordCase>.case(condition, action)

    override fun default(action: (Context, In) -> Out) = super<KeywordDefault>.default(action)

    // Adds a case matching inputs equal to the value
    fun case(value: In, action: (Context, In) -> Out) {
        // Uses ==, so equals() decides the match and a null value matches a null input. The
        // context is ignored.
        ruleset?.addRule({ _: Context, input: In -> input == value }, action)
    }

    // Adds a case matching inputs of type T
    inline fun <reified T> case(noinline action: (Context, In) -> Out) {
        // T is reified, so the check runs at match time. A nullable T also matches a null input.
        ruleset?.addRule({ _: Context, input: In -> input is T }, action)
    }
}
