package com.taltelin.bedrock.model.validation

/**
 * Error message detected during validation.
 *
 * @param message The message associated with the validation error.
 */
data class ValidationError(override val message: String) : ValidationMessage
