package com.taltelin.mobile.substitutions.extensions

import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object SubstitutionsUtil {
    /**
     * Formats the date and time (range) and returns in one string
     *
     * @param startDateTime The start date and time
     * @param endDateTime The end date and time
     *
     * @return the long date followed by "between" the start and end times
     */
    fun formatLongDateWithTimeRange(
        startDateTime: ZonedDateTime,
        endDateTime: ZonedDateTime
    ) = "${startDateTime.formatLongDateWithSpecialCase()}\n" +
        "between ${startDateTime.formatHoursMinutes12hrWithSpecialCase()} and " +
        endDateTime.formatHoursMinutes12hrWithSpecialCase()

    /**
     * Returns formatted time string to countdown time until (TTU) subs
     *
     * @param dateTime ending date to countdown until reached
     * @return remaining time until dateTime is reached, as m:ss or H:mm:ss when at least an hour remains
     */
    fun formatTimeFromNow(dateTime: ZonedDateTime): String {
        val totalSeconds: Long = dateTime.getSecondsFromNow()

        // Zero and past times both show "0:00".
        if (totalSeconds <= 0) return "0:00"

        // ofSecondOfDay only accepts 0 to 86399, so a countdown of a full day or more is built from total hours.
        if (totalSeconds >= 86400) {
            return String.format("%d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60)
        }
        val timeAtMidnightPlusSecondsRemaining: LocalTime = LocalTime.ofSecondOfDay(totalSeconds)

        // The hour field switches the pattern: 125 seconds gives "2:05" and 3725 seconds gives
        // "1:02:05".
        val formatter = DateTimeFormatter.ofPattern(
            if (timeAtMidnightPlusSecondsRemaining.hour <= 0) {
                "m:ss"
            } else "H:mm:ss"
        )

        return timeAtMidnightPlusSecondsRemaining.format(formatter)
    }
}
