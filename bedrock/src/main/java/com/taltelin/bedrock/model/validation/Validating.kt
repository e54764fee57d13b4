package com.taltelin.bedrock.model.validation

interface Validating<T> {

    fun validate(): ValidationResult<T>
    fun isValid(): Boolean = validate().isValid

    /**
     * isValid and each of these handlers call validate() afresh, so the rules run again on every
     * call.
     */
    infix fun onValid(valid: (ValidationResult<T>) -> Unit) = validate().onValid(valid)
    infix fun onInvalid(invalid: (ValidationResult<T>) -> Unit) = validate().onInvalid(invalid)
    infix fun onWarning(warn: (ValidationResult<T>) -> Unit) = validate().onWarning(warn)

    /**
     * Runs [block] and returns its result, throwing [ValidationFailure] when invalid or when the result is null.
     */
    fun <R> ensureValid(block: () -> R): R = block().takeIf { isValid() } ?: throw ValidationFailure()

    class ValidationFailure : Throwable()
}
