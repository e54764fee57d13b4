package com.taltelin.mobile.validation

/**
 * Something whose input can be valid or not.
 */
interface Validator {
    fun isValid(): Boolean
}
