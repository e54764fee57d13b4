package com.taltelin.mobile.pharmacy.util

/**
 * Checks and clean-ups of what is typed in the pharmacy forms.
 */
object CommonUtil {

    /**
     * "15135550100" and "+1 (513) 555-0100" become "5135550100".
     */
    @JvmStatic
    fun removeCountryCodeFromPhoneNumber(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        return if (digits.length == 11 && digits.startsWith("1")) digits.substring(1) else digits
    }

    /**
     * Non-empty and matching the pattern (surrounding quotes of a pattern are ignored).
     */
    @JvmStatic
    fun isPrescriptionInfoValid(value: String, pattern: String): Boolean {
        val regex = pattern.trim('"').replace("\\\\", "\\")
        val checked = if (regex.startsWith("^1?")) removeCountryCodeFromPhoneNumber(value) else value
        return checked.isNotBlank() && Regex(regex).matches(checked)
    }
}
