package com.taltelin.mobile.substitutions.extensions

import android.content.Context
import com.taltelin.mobile.R
import org.threeten.bp.ZonedDateTime

/**
 * Util class for substitutions accessibility
 */
object AccessibleUtil {
    /**
     * Given time expiry, builds a screen reader friendly string of the hours and minutes remaining
     *
     * @param expiryDate expiration time of subs
     * @return formatted time string for screen readers
     */
    fun formatAccessibleTime(expiryDate: ZonedDateTime, context: Context): String {
        // Negative once the expiry has passed, which leaves both hours and minutes at or below
        // zero and so falls through to the no-time-remaining text.
        val secondsRemaining = expiryDate.toEpochSecond() - ZonedDateTime.now().toEpochSecond()
        // Integer division drops the leftover seconds, so 119 seconds gives 1 minute and 59
        // seconds gives 0.
        val minutesRemaining = secondsRemaining / 60
        // For example, 125 minutes gives 2 hours and 5 minutes.
        val hours = (minutesRemaining / 60).toInt()
        val minutes = (minutesRemaining % 60).toInt()
        return when {
            // Branch order matters: exactly 2 hours has zero minutes and gets the hours-only text.
            hours > 0 && minutes > 0 -> String.format(
                context.getString(R.string.substitutions_hours_and_minutes),
                hours,
                minutes
            )
            hours > 0 -> String.format(context.getString(R.string.substitutions_hours), hours)
            minutes > 0 -> String.format(context.getString(R.string.substitutions_minutes), minutes)
            else -> context.getString(R.string.substitutions_no_time_remaining)
        }
    }

    /**
     * Display quantity with the word requested
     *
     * @param qty the quantity to display
     * @return String to display quantity requested
     */
    fun formatAccessibleQuantity(qty: String, context: Context): String {
        return "$qty ${context.getString(R.string.substitutions_requested)}"
    }

    /**
     * Like formatAccessibleQuantity but for replacements
     *
     * @param qty the quantity to display
     * @return String to display quantity replaced
     */
    fun formatAccessibleQuantityReplacement(qty: String, context: Context): String {
        return "$qty ${context.getString(R.string.substitutions_replaced)}"
    }

    /**
     * Display quantity with the word quantity preceding it
     *
     * @param qty the quantity to display
     * @return String to display quantity replaced
     */
    fun formatAccessibleReplacedQuantity(qty: String, context: Context): String {
        return "${context.getString(R.string.substitutions_quantity)} $qty"
    }

    /**
     * Formats the content description to sound better with screen readers
     *
     * @return formatted content description
     */
    fun formatContentDesc(desc: String): String {
        // Removes every hyphen, including the " - " separator in built descriptions, so "Milk - 12
        // Oz" becomes "Milk  12 ounces". The match on "Oz" is case-sensitive.
        return desc.replace("-", "").replace("Oz", "ounces")
    }
}
