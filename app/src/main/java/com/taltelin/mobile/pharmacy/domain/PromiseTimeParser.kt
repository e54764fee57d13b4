package com.taltelin.mobile.pharmacy.domain

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Turns a pickup date (MM/dd/yyyy) and time (h:mm a) in the pharmacy's time zone into the UTC time
 * the pharmacy service takes (yyyy-MM-dd'T'HH:mm:ss'Z').
 */
object PromiseTimeParser {

    @JvmStatic
    @Throws(ParseException::class)
    fun parseDateTime(dateString: String, timeString: String, timeZone: String): String {
        val local = SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).apply {
            this.timeZone = TimeZone.getTimeZone(timeZone)
        }.parse("$dateString $timeString") ?: throw ParseException("$dateString $timeString", 0)
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            this.timeZone = TimeZone.getTimeZone("UTC")
        }.format(local)
    }
}
