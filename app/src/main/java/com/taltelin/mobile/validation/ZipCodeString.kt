package com.taltelin.mobile.validation

import java.util.regex.Pattern
import kotlin.jvm.JvmInline

@JvmInline
value class ZipCodeString(private val value: String?) {
    fun isValidZip(countryCode: String? = null): Boolean {
        return when(countryCode) {
            // A null country tries US and then Canadian; any code other than "CA" uses the US
            // rule.
            null -> if (isValidUSZip()) true else isValidCanadianZip()
            "CA" -> isValidCanadianZip()
            else -> isValidUSZip()
        }
    }

    /**
     * This method returns true if the zip is a valid US zip, and false otherwise.
     *
     */
    fun isValidUSZip(): Boolean {
        // matches() requires the whole input to match. "12345", "123456789" and "12345-6789" pass.
        return matches(value, "^\\d{5}$|\\d{9}$|(^\\d{5}[' ',-]\\d{4}$)")
    }

    /**
     * This method returns true if the zip is a valid Canadian postal code, and false otherwise.
     *
     */
    fun isValidCanadianZip(): Boolean {
        //The below regex matches the form X1X 1X1, with a single space in the middle
        return matches(value, "^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z] [0-9][ABCEGHJ-NPRSTV-Z][0-9]$")
    }

    /**
     * A null value never matches. The pattern is compiled on every call.
     */
    private fun matches(zipCode: String?, regex: String): Boolean =
        if (zipCode == null) false else Pattern.compile(regex).matcher(zipCode).matches()
}
