/*
 * Defines the measure and direction keywords that marker text is matched against, and shifts
 * ZonedDateTime, LocalDate and LocalTime values by them. Each adjustTime checks the direction
 * first and then the measure, using exact, case-sensitive string equality. Any keyword that does
 * not match returns the receiver unchanged.
 */
package com.taltelin.mobile.mockdata.model

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

/**
 * Only the ZonedDateTime and LocalTime shifts accept these two.
 */
internal const val MINUTE = "MINUTE"
internal const val HOUR = "HOUR"

// Shared between LocalDate and ZonedDateTime
internal const val YEAR = "YEAR"
internal const val MONTH = "MONTH"
internal const val DAY = "DAY"

internal const val PAST = "PAST"
internal const val FUTURE = "FUTURE"

fun ZonedDateTime.adjustTime(direction: String, measure: String, amount: Long): ZonedDateTime {
    var zonedDateTime = this
    when (direction) {
        PAST -> {
            zonedDateTime = when (measure) {
                MINUTE -> minusMinutes(amount)
                HOUR -> minusHours(amount)
                DAY -> minusDays(amount)
                // Month shifts clamp the day to the target month's length, so March 31 minus 1
                // MONTH gives the last day of February.
                MONTH -> minusMonths(amount)
                YEAR -> minusYears(amount)
                else -> {
                    zonedDateTime
                }
            }
        }
        FUTURE -> {
            zonedDateTime = when (measure) {
                // A negative amount reverses the direction, so FUTURE with -2 HOUR moves two hours
                // back.
                MINUTE -> plusMinutes(amount)
                HOUR -> plusHours(amount)
                DAY -> plusDays(amount)
                MONTH -> plusMonths(amount)
                YEAR -> plusYears(amount)
                else -> {
                    zonedDateTime
                }
            }
        }
    }

    return zonedDateTime
}

/**
 * Handles DAY, MONTH and YEAR only; MINUTE or HOUR fall to else and leave the date as it is.
 */
fun LocalDate.adjustTime(direction: String, measure: String, amount: Long): LocalDate {
    var updatedDate = this
    when (direction) {
        FUTURE -> {
            updatedDate = when (measure) {
                MONTH -> plusMonths(amount)
                DAY -> plusDays(amount)
                YEAR -> plusYears(amount)
                else -> updatedDate
            }
        }
        PAST -> {
            updatedDate = when (measure) {
                MONTH -> minusMonths(amount)
                DAY -> minusDays(amount)
                YEAR -> minusYears(amount)
                else -> updatedDate
            }
        }
    }
    return updatedDate
}

/**
 * Handles MINUTE and HOUR only; results wrap within the day instead of carrying into a date.
 */
fun LocalTime.adjustTime(direction: String, measure: String, amount: Long): LocalTime {
    var updatedTime = this
    when (direction) {
        FUTURE -> {
            updatedTime = when (measure) {
                MINUTE -> plusMinutes(amount)
                HOUR -> plusHours(amount)
                else -> updatedTime
            }
        }
        PAST -> {
            updatedTime = when (measure) {
                MINUTE -> minusMinutes(amount)
                HOUR -> minusHours(amount)
                else -> updatedTime
            }
        }
    }
    return updatedTime
}
