package com.taltelin.mobile.substitutions.extensions

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Formats a [ZonedDateTime] into a 12-hour clock string including minutes ("15:30" becomes "3:30PM")
 * and a special case for exact noon or exact midnight. The returned string will either be "Noon"
 * for exactly noon or "Midnight" for exactly midnight. Otherwise, it is the same as
 * [formatHoursMinutes12hr] but it also removes ":00" in case it is a non-midnight and non-noon hour.
 * For example, [ZonedDateTime] for 15:15 simply becomes "3:15PM", but a [ZonedDateTime] of 3 PM
 * becomes "3PM" instead of "3:00PM".
 */
fun ZonedDateTime.formatHoursMinutes12hrWithSpecialCase():String {
    // Noon and midnight are tested before the replace, which would otherwise turn "12:00PM" into
    // "12PM".
    return when {
        this.hour == 12 && this.minute == 0 -> "Noon"
        this.hour == 0 && this.minute == 0 -> "Midnight"
        else -> this.formatHoursMinutes12hr().replace(":00", "")
    }
}

/**
 * Checks if a [ZonedDateTime] is on the same day as the corresponding day as the given [ZonedDateTime].
 */
fun ZonedDateTime.isSameDay(dateTime: ZonedDateTime): Boolean {
    // Both values are read in their own zones, with no conversion here.
    return this.dayOfYear == dateTime.dayOfYear && this.year == dateTime.year
}

/**
 * Checks if a [ZonedDateTime] is the same day as today or not compared using same timeZone
 */
fun ZonedDateTime.isToday(): Boolean {
    // Now is moved into this value's zone so both dates are read on the same calendar.
    return this.isSameDay(ZonedDateTime.now().withZoneSameInstant(zone))
}

/**
 * Checks if the given [ZonedDateTime] is within the days of the number passed in. "days" of zero
 * means the same day inclusive. "days" of one means within tomorrow and so forth.
 */
fun ZonedDateTime.isWithinDaysFuture(days: Long): Boolean {
    // The first test excludes the past and the current second. The second compares calendar dates:
    // with days = 1 and today the 10th, the bound is midnight of the 12th, so dates on the 10th
    // and 11th pass. Today's date comes from LocalDate.now() in the system default zone.
    return this.isAfter(ZonedDateTime.now().withZoneSameInstant(zone).plusSeconds(1))
            && ZonedDateTime.of(this.toLocalDate(), LocalTime.MIDNIGHT, this.zone)
                .isBefore(ZonedDateTime.of(LocalDate.now().plusDays(days + 1), LocalTime.MIDNIGHT, this.zone))
}

/**
 * Checks if a [ZonedDateTime] is the day after today or not compared using same timeZone
 */
fun ZonedDateTime.isTomorrow(): Boolean {
    return this.isWithinDaysFuture(days = 1L)
}

/**
 * Returns the number of seconds from now to the given [ZonedDateTime]; negative if the
 * [ZonedDateTime] is in the past.
 */
fun ZonedDateTime.getSecondsFromNow(): Long {
    return this.toEpochSecond() - ZonedDateTime.now().withZoneSameInstant(zone).toEpochSecond()
}

/**
 * Formats a [ZonedDateTime] into a 12-hour clock string including minutes ("21:30" becomes "9:30PM")
 */
fun ZonedDateTime.formatHoursMinutes12hr(): String {
    return toLocalTime().format(DateTimeFormatter.ofPattern("h:mma"))
}

/**
 * Formats a [ZonedDateTime] into a human readable long date with the full month name.
 * (Example: "January 23, 2020")
 */
fun ZonedDateTime.formatLongDate(): String {
    return this.format(DateTimeFormatter.ofPattern("MMMM d, yyyy"))
}

/**
 * Formats a [ZonedDateTime] into a human readable long date with the full month name and
 * **special cases** for dates that are "tomorrow" or "today" relative to now, which are
 * prefixed with "Tomorrow, " or "Today, ". (Example: "Today, January 23, 2020")
 */
fun ZonedDateTime.formatLongDateWithSpecialCase(): String {
    val specialCaseDateString = when {
        this.isToday() -> "Today, "
        // isTomorrow also matches later times today, so isToday must be checked first.
        this.isTomorrow() -> "Tomorrow, "
        else -> ""
    }
    return specialCaseDateString + this.formatLongDate()
}

/**
 * Returns given [ZonedDateTime] with local time zone
 */
fun ZonedDateTime.withLocalTimeZone(): ZonedDateTime = withZoneSameInstant(ZonedDateTime.now().zone)
