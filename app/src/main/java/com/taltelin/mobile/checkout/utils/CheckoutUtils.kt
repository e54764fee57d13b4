package com.taltelin.mobile.checkout.utils

import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.time.DateTimeUtil
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Utils for checkout
 */
object CheckoutUtils {
    private const val TODAY = "Today"

    private const val TOMORROW = "Tomorrow,"

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. Locale.US keeps
     * the numeric pattern from depending on the device locale.
     */
    private val PICKUP_DATE_TIME_FORMAT: ThreadLocal<DateFormat> =
        object : ThreadLocal<DateFormat>() {
            override fun initialValue(): DateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        }

    /**
     * Returns the number of hours from now until the pickup date and time.
     *
     * @param pickupDate - Pickup date
     * @param pickupBeginTime - Pickup start time
     *
     */
    @JvmStatic
    fun calculateOrderLeadTime(pickupDate: String, pickupBeginTime: String): String {
        // Both calendars start at the current time. If parsing fails below, pickupDateTime stays
        // at the time of its creation, which is about now.
        val now = Calendar.getInstance()
        val pickupDateTime = Calendar.getInstance()
        // Expects pickupDate as yyyy-MM-dd and pickupBeginTime as HH:mm. They are joined with one
        // space to match PICKUP_DATE_TIME_FORMAT.
        val dateTimeString: String = "$pickupDate $pickupBeginTime"
        try {
            pickupDateTime.time = PICKUP_DATE_TIME_FORMAT.get()!!.parse(dateTimeString)
        } catch (e: ParseException) {
            // an unparseable pickup time keeps the current time
        }
        val hours = DateTimeUtil.getDifferenceInHours(now, pickupDateTime)
        return "$hours"
    }

    /**
     * @param startTime beginning of fulfillmentTime
     * @param endTime end of fulfillmentTime
     */
    @JvmStatic
    fun formatFulfillmentTimeForAda(startTime: String, endTime: String): String {
        val formatStartTime = formatTimeForCheckout(startTime)
        val formatEndTime = formatTimeForCheckout(endTime)
        // If either end fails to format, the whole range is empty rather than half a range. For
        // example, "09:00" and "11:30" give "9 AM to 11 AM".
        return if (StringUtil.isNotEmpty(formatStartTime) && StringUtil.isNotEmpty(formatEndTime)) {
            String.format(
                Locale.getDefault(),
                "%1s to %2s",
                formatStartTime,
                formatEndTime
            )
        } else ""
    }

    /**
     * @param startTime beginning of fulfillmentTime
     * @param endTime end of fulfillmentTime
     */
    @JvmStatic
    fun formatFulfillmentTime(startTime: String, endTime: String): String {
        val formatStartTime = formatTimeForCheckout(startTime)
        val formatEndTime = formatTimeForCheckout(endTime)
        // Same rule as the accessible variant, with a dash. For example, "09:00" and "11:30" give
        // "9 AM - 11 AM".
        return if (StringUtil.isNotEmpty(formatStartTime) && StringUtil.isNotEmpty(formatEndTime)) {
            String.format(
                Locale.getDefault(),
                "%1s - %2s",
                formatStartTime,
                formatEndTime
            )
        } else ""
    }

    /**
     * @param time 24 hour
     * @return formatted time
     */
    @JvmStatic
    private fun formatTimeForCheckout(time: String): String {
        var output = ""
        try {
            // Fresh formatters on each call, so nothing is shared between threads. The "h a"
            // output drops minutes: "14:30" becomes "2 PM", with the AM/PM text taken from the
            // default locale.
            val date = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time)
            output = SimpleDateFormat("h a", Locale.getDefault())
                .apply { this.timeZone = Calendar.getInstance().timeZone }
                .format(date)
        } catch (e: ParseException) {
            // Cart error if time cannot be formatted.
            Log.v("CartUtils", "Error parsing date", e)
        }
        // Returns "" when the input is not HH:mm. The callers above rely on this to suppress the
        // range.
        return output
    }

    /**
     * Return a formatted date based on the date.
     * If it is today or earlier, the title is "Today",
     * otherwise it is the name of the day.
     *
     * @param startDate
     * @return {
     * Today / day name,
     * Today / accessible day name,
     * abbreviated-month day,
     * full-month day
     * }
     */
    @JvmStatic
    fun formatFulfillmentDate(startDate: String): Array<String> {
        val convertedDate = DateTimeUtil.convertStringToDate(
            startDate, "yyyy-MM-dd"
        )
        val dayTitle = getDayTitle(convertedDate)
        val adaString = getAdaDayString(convertedDate)
        val dateString = String.format(
            Locale.getDefault(),
            "%1s %2s",
            DateTimeUtil.getMonthWithAbbreviationFromDate(convertedDate),
            DateTimeUtil.getDayNumberFromDate(convertedDate)
        )
        val datelabel = String.format(
            Locale.getDefault(),
            "%1s %2s",
            DateTimeUtil.getMonthFromDate(convertedDate),
            DateTimeUtil.getDayNumberFromDate(convertedDate)
        )
        // Callers read the result by position, in the order listed in the KDoc.
        return arrayOf(dayTitle, adaString, dateString, datelabel)
    }

    @JvmStatic
    private fun getDayTitle(convertedDate: Date): String {
        // Past dates are titled "Today" as well, not only the current day.
        return if (DateTimeUtil.isDaySameDayOrBeforeOtherDay(
                convertedDate,
                DateTimeUtil.currentDate
            )
        ) TODAY else DateTimeUtil.getDayDisplayNameFromDate(convertedDate)
    }

    @JvmStatic
    private fun getAdaDayString(convertedDate: Date): String {
        return if (DateTimeUtil.isDaySameDayOrBeforeOtherDay(
                convertedDate,
                DateTimeUtil.currentDate
            )
        ) TODAY else DateTimeUtil.getDayAdaStringFromDate(convertedDate)
    }
}
