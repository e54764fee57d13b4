package com.taltelin.bedrock.model.validation

/**
 * The receiver of validation rules: the value under validation and where its errors and warnings
 * are written.
 */
interface Validates<T> {
    val value: T

    infix fun addError(message: String)
    infix fun addError(error: ValidationError)
    infix fun addWarning(message: String)
    infix fun addWarning(warning: ValidationWarning)
}
