package com.taltelin.bedrock.logic.processing.syntax

/**
 * Interface for a simple "default" keyword
 *
 * @param Condition The type of the condition
 * @param Action The type of the action
 * */
interface KeywordDefault<Condition, Action> : SyntaxRoot<Condition, Action> {
    /**
     * A simple default keyword
     *
     * @param action The action to use when no case matches
     * */
    infix fun default(action: Action) {
        // Replaces any earlier default. It shares the slot that otherwise sets, so the last one
        // set wins.
        ruleset?.otherwiseAction = action
    }
}
