package com.taltelin.mobile.components.extensions

import java.util.Date

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Converts a [Date] to a [LocalDate] object.
 */
fun Date.toLocalDate(): LocalDate = Instant.ofEpochMilli(this.time)
    .atZone(ZoneId.systemDefault())
    .toLocalDate()

/**
 * Returns whether or not this [LocalDate] is on or before 21 years ago
 * from today.
 */
fun LocalDate.isAtLeast21YearsAgo() = !isAfter(LocalDate.now().minusYears(21L))

/**
 * Returns whether or not this [LocalDate] is after 21 years ago
 * from today.
 */
fun LocalDate.isLessThan21YearsAgo() = isAfter(LocalDate.now().minusYears(21L))

/**
 * Returns whether or not this [LocalDate] is after 1 day ago
 * from today.
 */
fun LocalDate.isLessThan1DayAgo() = isAfter(LocalDate.now().minusDays(1L))

/**
 * Returns whether or not this [LocalDate] is after 60 days ago
 * from today.
 */
fun LocalDate.isLessThan60DaysAgo() = isAfter(LocalDate.now().minusDays(60L))

/**
 * Formats the [LocalDate] into a [String] with the pattern: MMMM d, yyyy
 */
fun LocalDate.formatLong(): String =
    DateTimeFormatter.ofPattern("MMMM d, yyyy").format(this)

/**
 * Parses out the text into a [LocalDate] else null if not set.
 */
fun parseLocalDateOrNull(text: CharSequence?): LocalDate? = text?.let { LocalDate.parse(it) }
