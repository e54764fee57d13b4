package com.taltelin.bedrock.logic.processing.syntax

/**
 * Interface for rule keyword
 *
 * @param Condition The type of the condition
 * @param Action The type of the action
 * */
interface KeywordRule<Condition, Action> : SyntaxRoot<Condition, Action> {
    /**
     * The `rule` keyword
     *
     * @param condition The condition for the rule
     * @param action The action to execute when the condition is met
     * */
    fun rule(condition: Condition, action: Action) {
        // The rule is silently skipped when ruleset is null.
        ruleset?.addRule(condition, action)
    }
}
