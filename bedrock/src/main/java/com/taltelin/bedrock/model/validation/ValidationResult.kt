package com.taltelin.bedrock.model.validation

/**
 * The outcome of a validation: valid when it holds no errors.
 */
interface ValidationResult<T> {
    val value: T
    val errors: List<ValidationError>
    val warnings: List<ValidationWarning>
    val isValid: Boolean

    infix fun onValid(valid: (ValidationResult<T>) -> Unit): ValidationResult<T>
    infix fun onInvalid(invalid: (ValidationResult<T>) -> Unit): ValidationResult<T>
    infix fun onWarning(warn: (ValidationResult<T>) -> Unit): ValidationResult<T>
}
