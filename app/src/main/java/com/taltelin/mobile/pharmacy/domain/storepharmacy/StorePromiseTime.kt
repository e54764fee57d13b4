package com.taltelin.mobile.pharmacy.domain.storepharmacy

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * When a pharmacy can have refills ready: the soonest time, the soonest when the doctor must be
 * called, and the time to offer by default (all UTC, e.g. 2024-03-15T18:30:00Z).
 */
data class StorePromiseTime(
    val soonestTimeUTC: String,
    val soonestTimeWithDoctorCallUTC: String,
    val displayTimeUTC: String
) {
    companion object {
        private const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        /**
         * The UTC time in the device's time zone, or null when it does not parse.
         */
        @JvmStatic
        fun getFormattedPromiseDateTime(utc: String?): Date? {
            utc ?: return null
            return try {
                SimpleDateFormat(UTC_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(utc)
            } catch (e: ParseException) {
                null
            }
        }

        /**
         * "Friday, March 15".
         */
        @JvmStatic
        fun getFormattedPromiseDate(date: Date?): String =
            date?.let { SimpleDateFormat("EEEE, MMMM d", Locale.US).format(it) } ?: ""
    }
}
