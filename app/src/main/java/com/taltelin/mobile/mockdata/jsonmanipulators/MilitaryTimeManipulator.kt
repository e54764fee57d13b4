/*
 * Replaces each MILITARYTIME marker with the current time, shifted as the marker's amount, measure
 * and direction say, then formatted with TIME_FORMAT.
 */
package com.taltelin.mobile.mockdata.jsonmanipulators

import com.taltelin.mobile.mockdata.model.adjustTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Java date and time class for operating on hour minute
 */
object MilitaryTimeManipulator : JsonManipulator {

    private const val TIME_FORMAT = ""

    override val patternStart: String = "#[MILITARYTIME"
    override val patternEnd = "MILITARYTIME]#"

    override fun processPattern(pattern: String): String {
        val input = pattern.split()

        // A zero or unparsable amount returns the unshifted time, leaving parts 2 and 3 unread.
        val amount = input[1].toLongOrNull() ?: 0
        if (amount == 0.toLong()) {
            return LocalTime.now().format(DateTimeFormatter.ofPattern(TIME_FORMAT))
        }
        val measure = input[2]
        val direction = input[3]

        // Shifts wrap at midnight, so 23:30 plus 1 HOUR gives 00:30.
        return LocalTime.now().adjustTime(direction, measure, amount).format(DateTimeFormatter.ofPattern(TIME_FORMAT))
    }
}
