/*
 * Runs the rules block against a fresh Validation wrapping the value, then returns it as the
 * result.
 */
package com.taltelin.bedrock.model.validation

object Validate {
    fun <T> that(value: T, process: Validates<T>.() -> Unit): ValidationResult<T> {
        val validation = Validation(value)
        process(validation)
        return validation
    }
}
