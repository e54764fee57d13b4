package com.taltelin.mobile.mypurchases.common.model

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * The time slot of a pickup or delivery: the store's local date and times, and the same window in
 * absolute time.
 */
data class OrderWindow(
    val date: LocalDate,
    val startTime: LocalTime,
    val endTime: LocalTime,
    val start: ZonedDateTime,
    val end: ZonedDateTime
) {
    /**
     * True while the window is open.
     */
    val isInWindow: Boolean
        get() {
            val now = ZonedDateTime.now(start.zone)
            return !now.isBefore(start) && now.isBefore(end)
        }

    /**
     * True on the day of the window, in the store's time zone.
     */
    val isDayOfOrder: Boolean
        get() {
            val storeOffset = ZoneOffset.ofTotalSeconds(
                Duration.between(
                    start.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime(),
                    LocalDateTime.of(date, startTime)
                ).seconds.toInt()
            )
            return LocalDate.now(storeOffset) == date
        }
}
