package com.taltelin.bedrock.logic.processing

import com.taltelin.bedrock.logic.processing.syntax.SyntaxRoot

/**
 * A scheme is the top-level entry point for defining and executing rules.  To enforce proper thread-safe use of the
 * Scheme object, the syntax object is created and accepted by the constructor, modified by the define method and
 * subsequently used for templating any operations.
 */
open class Scheme<out Syntax : SyntaxRoot<Condition, Action>, Condition, Action>(val syntax: Syntax) {
    /**
     * The main ruleset, not directly accessible outside of the scheme class to ensure thread safety.
     */
    protected val ruleset = Ruleset<Condition, Action>()

    /**
     * Defining the rules to apply using the syntax, returning the scheme for further adjustments.  To ensure
     * thread safety, this is the only way to adjust the ruleset.
     */
    open fun define(definition: Syntax.() -> Unit): Scheme<Syntax, Condition, Action> {
        // The syntax holds this ruleset only while the definition runs, so addRule calls made
        // inside the definition land in this scheme's rules.
        syntax.ruleset = ruleset
        syntax.definition()
        // Detached afterwards so the syntax cannot add rules outside define. If the definition
        // throws, this line is skipped and the ruleset stays attached to the syntax.
        syntax.ruleset = null
        return this
    }

    /**
     * Operate on the ruleset, using the context lambda provided (in case the scheme is used in multiple operations,
     * e.g., nested usage where it's set up once and accessed inside another scheme)
     */
    open fun operate(process: SchemeContext<Condition, Action>.() -> Unit) = SchemeContext(ruleset).process()
}
