/*
 * Pairs a validation outcome with error codes, and is valid only when the result is VALID.
 */
package com.taltelin.mobile.util

data class ValidationResponse(
    var result: ValidationResult,
    var errorInfo: List<Int> = emptyList()
) {
    val isValid: Boolean
        get() = result == ValidationResult.VALID
}
