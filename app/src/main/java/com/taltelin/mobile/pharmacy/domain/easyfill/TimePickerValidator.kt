/*
 * Checks whether a picked hour and minute falls inside a pharmacy's opening window for a date. The
 * companion builds a validator from the schedule's hours for that date, or returns null when those
 * hours are marked closed. isValidateSelection then requires both the lower-bound and upper-bound
 * checks to pass.
 */
package com.taltelin.mobile.pharmacy.domain.easyfill

import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyScheduleDTO
import com.taltelin.mobile.store.model.pharmacy.PharmacyHours
import com.taltelin.mobile.util.app.ApplicationException

class TimePickerValidator(
    val minHour: Int,
    val minMinute: Int,
    val maxHour: Int,
    val maxMinute: Int
) {

    companion object {
        @Throws(ApplicationException::class)
        fun buildTimePickerValidator(
            pharmacyHours: PharmacyScheduleDTO,
            dateString: String
        ): TimePickerValidator? {
            return createTimePickerValidatorFromPharmacyHours(pharmacyHours, dateString)
        }

        @Throws(ApplicationException::class)
        private fun createTimePickerValidatorFromPharmacyHours(
            pharmacyHours: PharmacyScheduleDTO,
            dateString: String
        ): TimePickerValidator? {
            val hours: PharmacyHours = pharmacyHours.getPharmacyHoursForSelectedDate(dateString)
            if (!hours.isClosed) {
                return TimePickerValidator(
                    hours.openingHour,
                    hours.openingMinute,
                    hours.closingHour,
                    hours.closingMinute
                )
            }
            // A null result means the day has no window, so callers must handle a closed day
            // before validating any time.
            return null
        }
    }

    /* ktlint-disable */
    /**
     * Determine if the time selected is valid based on min and max times.
     * @param hour Selected hour from the time dialog.
     * @param minute Selected minute from the time dialog.
     * @return Valid flag.
     */
    fun isValidateSelection(hour: Int, minute: Int): Boolean {

        // Both bounds are inclusive, so with 9:30 to 18:00, both 9:30 and 18:00 pass.
        val minTimeValid = validateMinTime(hour, minute)
        val maxTimeValid = validateMaxTime(hour, minute)
        return minTimeValid && maxTimeValid
    }

    private fun validateMinTime(hour: Int, minute: Int): Boolean {
        // A negative hour or minute switches the lower bound off, so any time passes it.
        if (minHour <= -1 || minMinute <= -1) {
            return true
        } else if (minHour < hour) {
            return true
        } else if (minHour == hour && minMinute <= minute) {
            return true
        }
        return false
    }

    private fun validateMaxTime(hour: Int, minute: Int): Boolean {
        // This mirrors the minimum check. With an 18:00 maximum, 18:00 passes and 18:01 fails.
        if (maxHour <= -1 || maxMinute <= -1) {
            return true
        } else if (maxHour > hour) {
            return true
        } else if (maxHour == hour && maxMinute >= minute) {
            return true
        }
        return false
    }
    /* ktlint-enable */

}
