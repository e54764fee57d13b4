package com.taltelin.bedrock.logic.processing.syntax

open class BaseSwitchSyntax<In, Out> : BaseInSyntax<In, Out>(), KeywordCase<(In) -> Boolean, (In) -> Out>, KeywordDefault<(In) -> Boolean, (In) -> Out> {
    override fun case(condition: (In) -> Boolean, action: (In) -> Out) = super<KeywordCase>.case(condition, action)
    override fun default(action: (In) -> Out) = super<KeywordDefault>.default(action)

    // Adds a case matching inputs equal to the value
    fun case(value: In, action: (In) -> Out) {
        // Uses ==, so equals() decides the match and a null value matches a null input.
        ruleset?.addRule({ input: In -> input == value }, action)
    }

    // Adds a case matching inputs of type T
    inline fun <reified T> case(noinline action: (In) -> Out) {
        // A nullable T also matches a null input, because of the `is` check.
        ruleset?.addRule({ input: In -> input is T }, action)
    }
}
