package com.taltelin.mobile.util.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Converts a Java Date object to a Date Zulu formatted String
 */
fun Date.toZuluString(): String {
    // Formats the date with a literal 'Z' suffix
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(this)
}
