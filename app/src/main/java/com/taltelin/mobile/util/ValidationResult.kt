package com.taltelin.mobile.util

/**
 * Whether a value passed its validation.
 */
enum class ValidationResult {
    VALID,
    INVALID
}
