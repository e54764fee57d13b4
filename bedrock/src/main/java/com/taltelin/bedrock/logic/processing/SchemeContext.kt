package com.taltelin.bedrock.logic.processing

/**
 * Provides a limited context on a Ruleset to ensure thread safety
 */
class SchemeContext<Condition, Action>(private val ruleset: Ruleset<Condition, Action>) {

    /**
     * Provide read-only access to the ruleset
     */
    val rules get() = ruleset.rules

    /**
     * The action to apply when no rule matches, if any.
     */
    val otherwiseAction: Action? get() = ruleset.otherwiseAction
}
