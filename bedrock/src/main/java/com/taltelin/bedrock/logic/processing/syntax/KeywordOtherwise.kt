package com.taltelin.bedrock.logic.processing.syntax

/**
 * Interface for otherwise keyword
 *
 * @param Condition The type of the condition
 * @param Action The type of the action
 * */
interface KeywordOtherwise<Condition, Action> : SyntaxRoot<Condition, Action> {
    /**
     * The `otherwise` keyword
     *
     * @param action The action to use when no rule matches
     * */
    infix fun otherwise(action: Action) {
        // Replaces any earlier fallback. It shares the slot that default sets, so the last one set
        // wins.
        ruleset?.otherwiseAction = action
    }
}
