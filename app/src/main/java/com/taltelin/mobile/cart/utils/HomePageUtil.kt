/*
 * Turns a "yyyy-MM-dd" date string and begin/end time strings into display text for the order
 * summary, the post-order home card, check-in and accessibility. Each dated method parses the date
 * in Locale.US and asks DateTimeUtil for a day label. It then formats the month and day by
 * splitting the formatted pattern on its space, and converts the times through DateTimeUtil's
 * 12-hour helpers. Only formatTimeForOrderSummary catches ParseException; the other public methods
 * let a bad date string throw to the caller.
 */
package com.taltelin.mobile.cart.utils

import com.taltelin.mobile.util.time.DateTimeUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object HomePageUtil {
    /**
     * Used both to build immediate-delivery text and to recognise it in isTimeInstacart, so the
     * two stay in step only while they share this prefix.
     */
    private const val WITHIN = "Within"
    private const val DATE_FORMAT = "yyyy-MM-dd"
    private const val FORMAT_TIME_MONTH = "MMM d"
    private const val ACCESSIBILITY_MONTH_FORMAT = "MMMM d"
    /**
     * Fills as day label, month-day (which already ends in a comma), begin time and end time.
     */
    private const val ORDER_SUMMARY_FORMAT_TIME = "%s, %s %s - %s"
    private const val ACCESSIBILITY_FORMAT_TIME = "%s %s %s to %s"
    private const val POST_ORDER_HOME_DISPLAY = "%s | %s - %s"
    private const val POST_ORDER_CHECK_IN_DISPLAY = "%s - %s"

    /**
     * Builds the month-day piece from the first two space-separated tokens of the monthFormat
     * output and appends a comma. It then substitutes the day label, that piece and both 12-hour
     * times into format.
     */
    private fun formatTime(
        date: String,
        beginTime: String,
        endTime: String,
        monthFormat: String,
        format: String
    ): String? {
        // Both monthFormat patterns passed in contain exactly one space, so tokens 0 and 1 exist.
        // A pattern without a space would make index 1 throw.
        val simpleDateFormat = SimpleDateFormat(monthFormat, Locale.US)
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val dateInfo = dateFormat.parse(date)
        val dayOfWeek = DateTimeUtil.getTodayTomorrowDayOfWeek(dateInfo)
        return dateInfo?.let {
            // With the accessibility format the comma lands after the day number, giving "<label>
            // <Month d>, <begin> to <end>".
            String.format(
                format,
                dayOfWeek,
                simpleDateFormat.format(it).split(" ".toRegex()).toTypedArray()[0] + " " +
                    simpleDateFormat.format(it).split(
                        " ".toRegex()
                    ).toTypedArray()[1] + ",",
                DateTimeUtil.getTimeIn12HoursFormat(beginTime),
                DateTimeUtil.getTimeIn12HoursFormat(endTime)
            )
        }
    }

    /**
     * Exposed as a static for Java callers. It produces "<label> | <begin> - <end>", where begin
     * has no AM/PM and end keeps it.
     */
    @JvmStatic
    fun getTimeForPostOrderHomeDisplay(
        date: String,
        beginTime: String,
        endTime: String
    ): String? {
        val simpleDateFormat = SimpleDateFormat(FORMAT_TIME_MONTH, Locale.US)
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val dateInfo = dateFormat.parse(date)
        val dayOfWeekToday = DateTimeUtil.getTodayTomorrow(dateInfo)
        return dateInfo?.let {
            String.format(
                POST_ORDER_HOME_DISPLAY,
                if (!dayOfWeekToday.isNullOrEmpty()) {
                    dayOfWeekToday
                } else {
                    // Fallback is the "MMM d" month and day, with no trailing comma, unlike
                    // formatTime.
                    simpleDateFormat.format(it).split(" ".toRegex()).toTypedArray()[0] + " " +
                        simpleDateFormat.format(it).split(
                            " ".toRegex()
                        ).toTypedArray()[1]
                },
                DateTimeUtil.getTimeIn12HoursFormatNoAMPM(beginTime),
                DateTimeUtil.getTimeIn12HoursFormat(endTime)
            )
        }
    }

    /**
     * Uses the same begin/end styling as the home display, but without any date part.
     */
    fun getTimeForPostOrderCheckInDisplay(
        beginTime: String,
        endTime: String
    ): String {
        return String.format(
            POST_ORDER_CHECK_IN_DISPLAY,
            DateTimeUtil.getTimeIn12HoursFormatNoAMPM(beginTime),
            DateTimeUtil.getTimeIn12HoursFormat(endTime)
        )
    }

    // TODO Refactor - This is coupling HomePage with instacart-specific string.
    fun isTimeInstacart(displayText: String?): Boolean {
        // Case-insensitive prefix test. A null text gives false.
        return displayText?.startsWith(WITHIN, true) ?: false
    }

    /**
     * An immediate hour takes precedence over the time slot. Without it, both slot times are
     * required, or the result is null. A date that fails to parse also yields null instead of
     * throwing.
     */
    fun formatTimeForOrderSummary(
        timeSlotDate: String,
        immediateHour: Int?,
        timeSlotBeginTime: String?,
        timeSlotEndTime: String?
    ): String? {
        return try {
            // For example, 2 gives "Within 2 hours" and 1 gives "Within 1 hour". Because the test
            // is > 1, a value of 0 also gets the singular "hour".
            if (immediateHour != null) {
                formatTimeForOrderSummaryDelivery(
                    timeSlotDate,
                    if (immediateHour > 1) {
                        "$WITHIN $immediateHour hours"
                    } else {
                        "$WITHIN $immediateHour hour"
                    }
                )
            } else {
                if (timeSlotBeginTime != null && timeSlotEndTime != null) {
                    formatTime(
                        timeSlotDate,
                        timeSlotBeginTime,
                        timeSlotEndTime,
                        FORMAT_TIME_MONTH,
                        ORDER_SUMMARY_FORMAT_TIME
                    )
                } else {
                    null
                }
            }
        } catch (exception: ParseException) {
            null
        }
    }

    /**
     * Returns "<label>, <Mon d>, <phrase>". The second parameter receives the "Within N hour(s)"
     * phrase, not a clock time.
     */
    private fun formatTimeForOrderSummaryDelivery(
        timeSlotDate: String,
        timeSlotBeginTime: String
    ): String? {
        val simpleDateFormat = SimpleDateFormat(FORMAT_TIME_MONTH, Locale.US)
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val dateInfo = dateFormat.parse(timeSlotDate)
        return dateInfo?.let {
            val dayOfWeek = DateTimeUtil.getTodayTomorrowDayOfWeek(dateInfo)
            dayOfWeek +
                ", " +
                simpleDateFormat.format(it).split(" ".toRegex()).toTypedArray()[0] +
                " " +
                simpleDateFormat.format(it).split(" ".toRegex()).toTypedArray()[1] +
                ", " +
                timeSlotBeginTime
        }
    }

    /**
     * Uses the full month name and "to" between the times, via ACCESSIBILITY_FORMAT_TIME.
     */
    @JvmStatic
    fun formatTimeForAccessibility(
        date: String,
        beginTime: String,
        endTime: String
    ): String? {
        return formatTime(date, beginTime, endTime, ACCESSIBILITY_MONTH_FORMAT, ACCESSIBILITY_FORMAT_TIME)
    }
}
