/*
 * Collects the errors and warnings for one value in a single ordered message list. Errors and
 * warnings are filtered views rebuilt on every read, so the value stays valid exactly until the
 * first error is added. The callbacks return this, so they can be chained.
 */
package com.taltelin.bedrock.model.validation

/**
 * Non specific implementation of a validation class. Used by [Validate].
 */
internal class Validation<T>(override val value: T) : ValidationResult<T>, Validates<T> {
    override val errors: List<ValidationError>
        get() = messages.filterIsInstance(ValidationError::class.java)

    override val warnings: List<ValidationWarning>
        get() = messages.filterIsInstance(ValidationWarning::class.java)

    override val isValid: Boolean
        get() = errors.size == 0

    private val messages: MutableList<ValidationMessage> = mutableListOf()

    override infix fun onValid(valid: (ValidationResult<T>) -> Unit) = apply {
        if (isValid) {
            valid(this)
        }
    }

    override infix fun onInvalid(invalid: (ValidationResult<T>) -> Unit) = apply {
        if (!isValid) {
            invalid(this)
        }
    }

    /**
     * Warnings never affect validity, so this callback can fire on a valid result as well.
     */
    override infix fun onWarning(warn: (ValidationResult<T>) -> Unit) = apply {
        if (warnings.isNotEmpty()) {
            warn(this)
        }
    }

    /**
     * Duplicate messages are all kept, and each one counts as its own error.
     */
    override infix fun addError(message: String) = addError(ValidationError(message))

    override infix fun addError(error: ValidationError) {
        messages.add(error)
    }

    override infix fun addWarning(message: String) = addWarning(ValidationWarning(message))

    override infix fun addWarning(warning: ValidationWarning) {
        messages.add(warning)
    }
}
