/*
 * Runs a scheme's rules against one value and returns what they recorded.
 */
package com.taltelin.bedrock.logic.processing.syntax

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.execute
import com.taltelin.bedrock.model.validation.Validates
import com.taltelin.bedrock.model.validation.Validation
import com.taltelin.bedrock.model.validation.ValidationResult

fun <Subject, Syntax : ValidationSyntax<Subject>> Scheme<out Syntax, (Subject) -> Boolean, (Validates<Subject>) -> Unit>.validate(value: Subject): ValidationResult<Subject> {
    val validation = Validation(value)
    // The value is both the input tested by conditions and the subject of the Validation that
    // actions write to.
    execute(context = validation, input = value)

    // Returns the same object that execute mutated.
    return validation
}
