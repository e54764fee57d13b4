/*
 * Validates user text (names, emails, passwords, phone numbers), with each check returning a
 * Boolean from a regex match. Phone checks first strip every non-digit with numericalPhoneNumber.
 * Password format and password length are separate checks that callers combine.
 */
package com.taltelin.design.util

import android.util.Patterns

import java.util.regex.Pattern

/**
 * Must start with a letter or space, and each apostrophe, comma or hyphen must be followed by a
 * letter or space, so "O'Neil" matches but "Neil-" and the empty string do not.
 */
private val NAME_REGEX = Pattern.compile("^[a-zA-Z ](?:[a-zA-Z. ]++|[',\\-][a-zA-Z ])*+\$")

fun isValidName(text: String): Boolean {
    return NAME_REGEX.matcher(text).matches()
}

fun isValidEmail(text: String): Boolean {
    // A blank string fails here before the platform email pattern runs.
    return text.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}

/**
 * The JVM name keeps this extension from clashing with the top-level isValidEmail(String), which
 * has the same signature on the JVM.
 */
@JvmName("isValidEmailText")
fun String.isValidEmail(): Boolean = isValidEmail(this)

private val PASSWORD_REGEX_DIGIT = Pattern.compile(".*\\d+.*")
private val PASSWORD_REGEX_NON_DIGIT = Pattern.compile(".*\\D+.*")

/**
 * Needs at least one digit and one non-digit, so "abc1" passes and "1234" fails.
 */
fun validPasswordFormat(password: String): Boolean {
    return PASSWORD_REGEX_DIGIT.matcher(password).matches()
            && PASSWORD_REGEX_NON_DIGIT.matcher(password).matches()
}

fun numericalPhoneNumber(phoneNumber: String): String {
    return phoneNumber.replace("\\D".toRegex(), "")
}

fun isPhoneNumberValid(phoneNumber: String): Boolean {
    return when {
        phoneNumber.isBlank() -> false
        else -> {
            val number = numericalPhoneNumber(phoneNumber)
            // Allows an optional leading 1 and then ten digits whose first is not 1. "(555)
            // 123-4567" becomes "5551234567" and matches, while "1234567890" fails.
            Regex("^1?[02-9]\\d{9}$").matches(number)
        }
    }
}

private const val MIN_PASSWORD_LENGTH = 8

/**
 * Takes only a length, so callers pass the password's length rather than the text.
 */
fun validPasswordLength(length: Int): Boolean {
    return length >= MIN_PASSWORD_LENGTH
}
