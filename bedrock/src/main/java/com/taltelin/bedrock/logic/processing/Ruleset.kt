package com.taltelin.bedrock.logic.processing

/**
 * The raw set of rules to be applied by a Scheme.  This class is used directly by the Scheme
 * class to hold the base rules and then made available to inner contexts of the Scheme
 * (e.g., by addRule when applying the define DSL) using SchemeContext to ensure that no
 * changes accidentally or purposefully create race conditions.
 *
 */
class Ruleset<Condition, Action> {
    /**
     * The list of conditions mapped to actions
     */
    private val myRules = mutableListOf<Rule<Condition, Action>>()

    /**
     * The read-only list of rules for use by SchemeContext.
     */
    val rules: List<Rule<Condition, Action>> = myRules

    /**
     * Add a rule to the scheme.
     */
    fun addRule(condition: Condition, action: Action) {
        // Rules keep the order they were added in, and every operation walks them in that order. A
        // duplicate condition is kept as its own rule with its own action.
        myRules.add(Rule(condition, action))
    }

    /**
     * Clear all current rules from the scheme.
     */
    fun clear() = myRules.clear()

    /**
     * Otherwise action, if any rules are not met.
     */
    var otherwiseAction: Action? = null
}
