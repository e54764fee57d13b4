package com.taltelin.bedrock.model.validation

/**
 * A message found during validation: a [ValidationError] or a [ValidationWarning].
 */
interface ValidationMessage {
    val message: String
}
