/*
 * Tests of the name, email, password and phone validators and of KdsFormFilter, an InputFilter.
 * They run under Robolectric, which supplies android.text classes such as SpannableString. The
 * filter is called directly with a source, a start and an end but no destination, and each case
 * checks which characters a set of filter types keeps.
 */
package com.taltelin.design

import android.text.SpannableString
import android.text.Spanned
import com.taltelin.design.util.KdsFormFilter
import com.taltelin.design.util.KdsInputFilterType
import com.taltelin.design.util.isPhoneNumberValid
import com.taltelin.design.util.isValidEmail
import com.taltelin.design.util.isValidName
import com.taltelin.design.util.validPasswordFormat
import com.taltelin.design.util.validPasswordLength
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationRulesTest {

    @Test
    fun namesAndEmails() {
        // Hyphens, apostrophes, dots and spaces are accepted inside a name, but digits are
        // rejected and a name cannot start with a hyphen.
        assertTrue(isValidName("Mary-Jane O'Neil"))
        assertTrue(isValidName("J. R. Smith"))
        assertFalse(isValidName("R2D2"))
        assertFalse(isValidName("-Ann"))
        assertTrue(isValidEmail("me@example.com"))
        // isValidEmail works both as a top-level function and as a String extension.
        assertTrue("shopper+deals@example.co.uk".isValidEmail())
        assertFalse(isValidEmail("me@"))
        // Blank input is rejected.
        assertFalse(isValidEmail("  "))
    }

    @Test
    fun passwordsNeedEightCharactersWithADigitAndANonDigit() {
        // The format needs at least one digit and one non-digit; length is checked separately,
        // with 8 as the smallest accepted length.
        assertTrue(validPasswordFormat("abc12345"))
        assertFalse(validPasswordFormat("12345678"))
        assertFalse(validPasswordFormat("abcdefgh"))
        assertFalse(validPasswordLength(7))
        assertTrue(validPasswordLength(8))
    }

    @Test
    fun phoneNumbersAreTenDigitsWithAnOptionalLeadingOne() {
        assertTrue(isPhoneNumberValid("(513) 555-0100"))
        assertTrue(isPhoneNumberValid("1 513 555 0100"))
        // An area code starting with 1 is rejected, as are seven digits and empty input.
        assertFalse(isPhoneNumberValid("(113) 555-0100"))
        assertFalse(isPhoneNumberValid("555-0100"))
        assertFalse(isPhoneNumberValid(""))
    }

    @Test
    fun formFilterKeepsOnlyCharactersThatAnyTypeAllows() {
        val digits = KdsFormFilter(listOf(KdsInputFilterType.AllowDigits))
        // Following the InputFilter contract, "a1b2" loses its letters and becomes "12", while
        // "2024" keeps every character, so the filter returns null to accept the input as it is.
        assertEquals("12", digits.filter("a1b2", 0, 4, null, 0, 0).toString())
        assertNull(digits.filter("2024", 0, 4, null, 0, 0))
        // With no filter types nothing is allowed, so any input becomes empty.
        assertEquals("", KdsFormFilter(emptyList()).filter("x", 0, 1, null, 0, 0).toString())

        val lettersAndDash = KdsFormFilter(
            listOf(KdsInputFilterType.AllowLetters, KdsInputFilterType.CustomFilter("-"))
        )
        // The types combine as a union: letters and the custom "-" pass, but the digit does not.
        assertEquals("ab-", lettersAndDash.filter("ab-1", 0, 4, null, 0, 0).toString())
        val vowels = KdsFormFilter(listOf(KdsInputFilterType.CustomFilterFunction { it in "aeiou" }))
        // Only the source from start to end is filtered: from index 1, "hello" gives "ello", which
        // keeps "eo".
        assertEquals("eo", vowels.filter("hello", 1, 5, null, 0, 0).toString())

        // A Spanned source gives a Spanned result, so the kept characters keep their spans.
        assertTrue(digits.filter(SpannableString("x9"), 0, 2, null, 0, 0) is Spanned)
    }
}
