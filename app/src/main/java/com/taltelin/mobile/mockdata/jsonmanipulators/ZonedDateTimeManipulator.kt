/*
 * Replaces each DATE marker with the current date-time in the system default zone, in ISO text,
 * shifted as the marker's amount, measure and direction say.
 */
package com.taltelin.mobile.mockdata.jsonmanipulators

import com.taltelin.mobile.mockdata.model.adjustTime
import org.threeten.bp.ZonedDateTime

/**
 * Single class for functions involving json and datetime manipulation
 */
object ZonedDateTimeManipulator : JsonManipulator {

    override val patternStart: String = "#[DATE"
    override val patternEnd: String = "DATE]#"

    override fun processPattern(pattern: String): String {
        val input = pattern.split()

        val amount = input[1].toLongOrNull() ?: 0
        // A zero or unparsable amount skips the shift.
        if (amount == 0.toLong()) {
            return ZonedDateTime.now().toString()
        }
        val measure = input[2]
        val direction = input[3]

        return ZonedDateTime.now().adjustTime(direction, measure, amount).toString()
    }
}
