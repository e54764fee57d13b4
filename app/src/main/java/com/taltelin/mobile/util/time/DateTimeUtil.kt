package com.taltelin.mobile.util.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date and time helpers: parsing, display formats and day arithmetic. Display texts use US
 * English names ("Jan", "January", "Mon", "Monday").
 */
object DateTimeUtil {

    private const val TODAY = "Today"
    private const val TOMORROW = "Tomorrow"
    private const val ISO_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    private const val LOCAL_DATE_TIME_FORMAT = "MMM d, h:mm a"

    /**
     * How far ahead [buildFutureDate] lies.
     */
    private val FUTURE_DATE_OFFSET_MS = TimeUnit.DAYS.toMillis(1)

    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    val currentTimeInMillis: Long
        @JvmName("currentTimeInMillisValue") get() = getCurrentTimeInMillis()

    @JvmStatic
    fun getCurrentDate(): Date = Date(getCurrentTimeInMillis())

    val currentDate: Date
        @JvmName("currentDateValue") get() = getCurrentDate()

    /**
     * Parses [date] with the pattern [dateFormat] (US locale); text that does not parse gives the
     * current date.
     */
    @JvmStatic
    fun convertStringToDate(date: String, dateFormat: String): Date =
        try {
            SimpleDateFormat(dateFormat, Locale.US).parse(date) ?: getCurrentDate()
        } catch (e: ParseException) {
            getCurrentDate()
        }

    /** "Jan" */
    @JvmStatic
    fun getMonthWithAbbreviationFromDate(date: Date): String = format("MMM", date)

    /** "January" */
    @JvmStatic
    fun getMonthFromDate(date: Date): String = format("MMMM", date)

    /** The day of the month, 1 to 31. */
    @JvmStatic
    fun getDayNumberFromDate(date: Date): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)

    /** "Mon" */
    @JvmStatic
    fun getDayDisplayNameFromDate(date: Date): String = format("EEE", date)

    /** "Monday", for screen readers */
    @JvmStatic
    fun getDayAdaStringFromDate(date: Date): String = format("EEEE", date)

    /**
     * "Today" or "Tomorrow" for those days, else the day's name ("Monday"); "" without a date.
     */
    @JvmStatic
    fun getTodayTomorrowDayOfWeek(date: Date?): String =
        date?.let { getTodayTomorrow(it) ?: getDayAdaStringFromDate(it) } ?: ""

    /**
     * "Today" or "Tomorrow" for those days, else null.
     */
    @JvmStatic
    fun getTodayTomorrow(date: Date?): String? {
        date ?: return null
        val today = adjustToStartOfDay(getCurrentDate())
        val day = adjustToStartOfDay(date)
        return when (day) {
            today -> TODAY
            adjustToStartOfDay(getDateWithDaysOffset(today, 1)) -> TOMORROW
            else -> null
        }
    }

    /**
     * "14:30" (or "14:30:00") becomes "2:30 PM"; text that is not a time is returned as it is.
     */
    @JvmStatic
    fun getTimeIn12HoursFormat(time: String): String = convertTime(time, "h:mm a")

    /**
     * "14:30" becomes "2:30".
     */
    @JvmStatic
    fun getTimeIn12HoursFormatNoAMPM(time: String): String = convertTime(time, "h:mm")

    /**
     * "Jan 1 - Jan 7"
     */
    @JvmStatic
    fun formatDateRange(startDate: Date, endDate: Date): String =
        "${format("MMM d", startDate)} - ${format("MMM d", endDate)}"

    /**
     * "01/31/2024"
     */
    @JvmStatic
    fun formatForDisplay(date: Date): String = format("MM/dd/yyyy", date)

    /**
     * A server date ("2024-01-31" or "2024-01-31T10:00:00...") as "January 31, 2024"; null when it
     * does not parse.
     */
    @JvmStatic
    fun formatWithNormalDisplay(date: String): String? =
        parseOrNull(date.take(10), "yyyy-MM-dd")?.let { format("MMMM d, yyyy", it) }

    /**
     * A UTC time stamp ("2024-01-31T18:00:00Z") in the device's time zone, e.g. "Jan 31, 1:00 PM";
     * "" without one, and the text as it is when it does not parse.
     */
    @JvmStatic
    fun getLocalDateTimeString(utcDateTime: String?): String {
        if (utcDateTime.isNullOrBlank()) return ""
        val parser = SimpleDateFormat(ISO_UTC_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val date = try {
            parser.parse(utcDateTime)
        } catch (e: ParseException) {
            null
        } ?: return utcDateTime
        return SimpleDateFormat(LOCAL_DATE_TIME_FORMAT, Locale.US).format(date)
    }

    /**
     * Replaces [dateFinder] in [text] with [date] written in [format], e.g. "© ccyy" with "© 2024".
     */
    @JvmStatic
    fun putCurrentDateIntoText(text: String, date: Date, dateFinder: String, format: SimpleDateFormat): String =
        text.replace(dateFinder, format.format(date))

    /**
     * A date one day from now.
     */
    @JvmStatic
    fun buildFutureDate(): Date = Date(getCurrentTimeInMillis() + FUTURE_DATE_OFFSET_MS)

    /** The last millisecond of the date's day. */
    @JvmStatic
    fun adjustToEndOfDay(date: Date): Date = calendarOf(date).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.time

    /** Midnight at the start of the date's day. */
    @JvmStatic
    fun adjustToStartOfDay(date: Date): Date = calendarOf(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * True when [day] is on the same calendar day as [otherDay] or on an earlier one.
     */
    @JvmStatic
    fun isDaySameDayOrBeforeOtherDay(day: Date, otherDay: Date): Boolean =
        !adjustToStartOfDay(day).after(adjustToStartOfDay(otherDay))

    @JvmStatic
    fun getDateWithDaysOffset(date: Date, days: Int): Date =
        calendarOf(date).apply { add(Calendar.DAY_OF_YEAR, days) }.time

    /**
     * Whole hours from [from] to [to], negative when [to] is earlier.
     */
    @JvmStatic
    fun getDifferenceInHours(from: Calendar, to: Calendar): Long =
        TimeUnit.MILLISECONDS.toHours(to.timeInMillis - from.timeInMillis)

    private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.US).format(date)

    private fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    private fun parseOrNull(text: String, pattern: String): Date? =
        try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text)
        } catch (e: ParseException) {
            null
        }

    private fun convertTime(time: String, pattern: String): String {
        val parsed = parseOrNull(time, "HH:mm:ss") ?: parseOrNull(time, "HH:mm") ?: return time
        return format(pattern, parsed)
    }
}
