/*
 * Case keyword that adds a condition and action as a rule, and does nothing without a ruleset.
 */
package com.taltelin.bedrock.logic.processing.syntax

interface KeywordCase<Condition, Action> : SyntaxRoot<Condition, Action> {
    fun case(condition: Condition, action: Action) {
        ruleset?.addRule(condition, action)
    }
}
