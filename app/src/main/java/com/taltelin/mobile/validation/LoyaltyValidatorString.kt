package com.taltelin.mobile.validation

/**
 * A loyalty card number (12 or 13 digits) or an alternate id (a 10-digit phone number).
 */
@JvmInline
value class LoyaltyValidatorString(private val value: String?) {

    fun isValidLoyaltyOrAltId(): Boolean =
        value != null && value.all { it.isDigit() } && value.length in VALID_LENGTHS

    fun isValidAltId(): Boolean =
        value != null && value.all { it.isDigit() } && value.length == ALT_ID_LENGTH

    private companion object {
        const val ALT_ID_LENGTH = 10
        val VALID_LENGTHS = setOf(ALT_ID_LENGTH, 12, 13)
    }
}
