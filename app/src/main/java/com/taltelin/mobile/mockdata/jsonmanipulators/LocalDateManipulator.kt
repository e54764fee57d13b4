/*
 * Replaces each LOCALDATE marker, through the shared process loop, with today's ISO date shifted
 * by the amount, measure and direction read from the marker.
 */
package com.taltelin.mobile.mockdata.jsonmanipulators

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.mockdata.model.adjustTime
import org.threeten.bp.LocalDate

/**
 * Single class for functions involving LocalDate in addition to String functions
 */
object LocalDateManipulator : JsonManipulator {

    override val patternStart: String = "#[LOCALDATE"
    override val patternEnd: String = "LOCALDATE]#"

    override fun processPattern(pattern: String): String {
        val input = pattern.split()

        // A missing, non-numeric or zero amount returns today unshifted, and parts 2 and 3 are
        // then never read.
        val amount = input[1].toLongOrNull() ?: 0
        if (amount == 0.toLong()) {
            return getTime().toString()
        }
        val measure = input[2]
        val direction = input[3]

        return getTime().adjustTime(direction, measure, amount).toString()
    }

    @VisibleForTesting
    fun getTime() = LocalDate.now()
}
