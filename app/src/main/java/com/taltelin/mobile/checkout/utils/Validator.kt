package com.taltelin.mobile.checkout.utils

/**
 * A generic validator to validate a String.
 */
interface Validator {
    /**
     * @param text the input text to be validated
     * @return true if text is valid, false otherwise.
     */
    fun isValid(text: String): Boolean
}
