package com.taltelin.mobile.checkout.utils

import java.util.regex.Pattern

/**
 * The phone validation
 * removes every non-digit character and checks that the rest is
 * an optional leading 1, a three digit area code not starting with 0 or 1,
 * followed by seven digits.
 */
class PhoneValidator : Validator {
    override fun isValid(text: String): Boolean {
        // Formatting such as "(513) 555-0100" reduces to "5135550100". That matches, as does the
        // same number with a leading 1.
        val sanitized = text.replace("\\D".toRegex(), "")
        return PHONE_REGEX.matcher(sanitized).matches()
    }

    companion object {
        private val PHONE_REGEX = Pattern.compile("([+]?1)?[2-9][0-9]{2}[0-9]{3}\\d{4}")
    }
}
