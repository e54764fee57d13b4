package com.taltelin.bedrock.logic.processing.syntax

/**
 * Interface for an "is equal to" keyword
 *
 * @param In The type of input used in the rule
 * @param Action The type of the action
 * */
interface KeywordIsEqualTo<In, Action> : SyntaxRoot<(In) -> Boolean, Action> {
    /**
     * Adds a rule matching inputs equal to [value]
     *
     * @param value The value to compare the input with
     * @param action The action to execute when the input is equal to [value]
     * */
    fun isEqualTo(value: In, action: Action) {
        // Matching uses ==, so equals() decides and null matches null.
        ruleset?.addRule({ input: In -> input == value }, action)
    }
}
