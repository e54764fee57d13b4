package com.taltelin.mobile.components.extensions

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Formats the [LocalTime] into a [String] with the pattern: ha (e.g. 2PM).
 */
fun LocalTime.formatHourAMPM() = DateTimeFormatter.ofPattern("ha").format(this)

/**
 * Parses out the text into a [LocalTime] else null if not set.
 */
fun parseLocalTimeOrNull(text: CharSequence?): LocalTime? = text?.let { LocalTime.parse(it) }
