package com.taltelin.bedrock.model.validation

/**
 * Warning message detected during validation.
 *
 * @param message The message associated with the validation warning.
 */
data class ValidationWarning(override val message: String) : ValidationMessage
