package com.taltelin.mobile.validation

/**
 * A loyalty card number (12 or 13 digits) or an alternate id (a 10-digit phone number).
 */
@JvmInline
value class LoyaltyValidatorString(private val value: String?) {

    fun isValidLoyaltyOrAltId(): Boolean =
        value != null && value.all { it.isDigit() } && value.length in VALID_LENGTHS

    private companion object {
        val VALID_LENGTHS = setOf(10, 12, 13)
    }
}
