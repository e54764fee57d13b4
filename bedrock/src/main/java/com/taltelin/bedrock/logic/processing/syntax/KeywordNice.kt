package com.taltelin.bedrock.logic.processing.syntax

/**
 * Interface for keywords without "fn" in the name
 *
 * @param Condition The type of the condition
 * @param Action The type of the action
 * */
interface KeywordNice<Condition, Action> : SyntaxRoot<Condition, Action> {
    /**
     * Nice sugar to just get a condition with no function
     *
     * @param condition The condition to just pass through
     * */
    fun KeywordNice<Condition, Action>.condition(condition: Condition) = condition

    /**
     * Extension infix function for `condition action` syntax
     *
     * @param action The action to execute when this `condition` is met
     * */
    infix fun Condition.action(action: Action) {
        // action, then and go all add the same rule. The rule is dropped when ruleset is null.
        ruleset?.addRule(this, action)
    }

    /**
     * Extension infix function for `condition then quit` syntax.
     * No rule is added.
     *
     * @param quit The [Quit] marker
     * */
    infix fun Condition.then(quit: Quit) {
    }

    /**
     * An intermediate for `if A then B` syntax.
     * This is the same as [condition]. But allows for stating
     * "if" for "true" to read a little nicer.
     *
     * @param condition The condition to just pass through
     * */
    infix fun KeywordNice<Condition, Action>.ifTrue(condition: Condition) = condition

    /**
     * An intermediate for `if not A then B` syntax.
     * This is the same as [condition]. But allows for stating
     * "if not" for "false" to read a little nicer.
     *
     * @param condition The condition to just pass through
     * */
    infix fun KeywordNice<Condition, Action>.ifFalse(condition: Condition) = condition

    /**
     * An intermediate for `when A then B` syntax.
     * This is the same as [condition]. But allows for stating
     * "when" for "true" to read a little nicer.
     *
     * @param condition The condition to just pass through
     * */
    infix fun KeywordNice<Condition, Action>.check(condition: Condition) = condition

    /**
     * Extension infix function for `condition then action` syntax.
     * This is the same as [action].
     *
     * @param action The action to execute when this `condition` is met
     * */
    infix fun Condition.then(action: Action) {
        // Unlike the Quit overload, which adds nothing, this adds the rule.
        ruleset?.addRule(this, action)
    }

    /**
     * An intermediate for `condition go {action}` syntax.
     * This is the same as [action]. But allows for stating
     * "go" to read a little nicer.
     * */
    infix fun Condition.go(action: Action) {
        // Same effect as action and then.
        ruleset?.addRule(this, action)
    }
}
