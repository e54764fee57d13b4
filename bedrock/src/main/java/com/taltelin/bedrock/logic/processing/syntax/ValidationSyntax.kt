/*
 * Builds validation rules for a Subject, where each rule pairs a predicate on the subject with an
 * action on a Validates context. Every registration goes through the nullable ruleset with a safe
 * call, so nothing is recorded while it is null.
 */
package com.taltelin.bedrock.logic.processing.syntax

import com.taltelin.bedrock.logic.processing.Ruleset
import com.taltelin.bedrock.model.validation.Validates

class ValidationSyntax<Subject> :
        HasContextInOnly<Validates<Subject>, Subject, (Subject) -> Boolean, (Validates<Subject>) -> Unit>,
        KeywordRule<(Subject) -> Boolean, (Validates<Subject>) -> Unit> {
    override var ruleset: Ruleset<(Subject) -> Boolean, (Validates<Subject>) -> Unit>? = null

    override fun  rule(condition: (Subject) -> Boolean, action: (Validates<Subject>) -> Unit) {
        // Explicitly uses KeywordRule's implementation.
        super<KeywordRule>.rule(condition, action)
    }

    /**
     * Registers [validates] as an unconditional rule.
     */
    infix fun check(validates: (Validates<Subject>) -> Unit) {
        // The condition always returns true, so the action is paired with every subject.
        ruleset?.addRule({ true }, validates)
    }

    override fun evaluate(
            condition: (Subject) -> Boolean,
            context: Validates<Subject>,
            input: Subject): Boolean {
        // The context is ignored; only the subject decides.
        return condition(input)
    }

    override fun process(
            action: (Validates<Subject>) -> Unit,
            context: Validates<Subject>,
            input: Subject) {
        // The input is ignored; the action writes to the context.
        action(context)
    }

    fun warn(warning: String, condition: (Subject) -> Boolean) {
        // The message is captured in the action lambda and added as a warning on the context.
        ruleset?.addRule(condition, { it.addWarning(warning) })
    }

    fun error(error: String, condition: (Subject) -> Boolean) {
        ruleset?.addRule(condition, { it.addError(error) })
    }
}
