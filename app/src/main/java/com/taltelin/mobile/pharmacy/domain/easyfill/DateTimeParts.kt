package com.taltelin.mobile.pharmacy.domain.easyfill

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A pickup time split for display: the date (yyyy-MM-dd, local) and the time ("4:30 PM").
 */
data class DateTimeParts(
    val datePart: String,
    val timePart: String
) {
    companion object {
        /**
         * From a UTC time such as 2024-03-15T18:30:00Z, in the device's time zone; null when it
         * does not parse.
         */
        @JvmStatic
        fun fromUtc(utc: String): DateTimeParts? {
            val date: Date = try {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(utc)
            } catch (e: java.text.ParseException) {
                null
            } ?: return null
            return DateTimeParts(
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date),
                SimpleDateFormat("h:mm a", Locale.US).format(date)
            )
        }
    }
}
