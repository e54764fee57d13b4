package com.taltelin.mobile.pharmacy.domain.storepharmacy

import com.taltelin.mobile.store.model.pharmacy.PharmacyHours

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A pharmacy's opening hours by day of the week (e.g. "MONDAY" to "08:00-21:00"; a missing day is
 * closed).
 */
data class PharmacyScheduleDTO(
    val hoursByDay: Map<String, String> = emptyMap()
) {
    /**
     * The hours on the given date (yyyy-MM-dd).
     */
    fun getPharmacyHoursForSelectedDate(dateString: String): PharmacyHours {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString) ?: return PharmacyHours.closed()
        val calendar = Calendar.getInstance().apply { time = date }
        val day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)?.uppercase(Locale.US)
        val hours = hoursByDay[day] ?: return PharmacyHours.closed()
        val (open, close) = hours.split("-").takeIf { it.size == 2 } ?: return PharmacyHours.closed()
        val (openHour, openMinute) = open.split(":").map { it.trim().toInt() }
        val (closeHour, closeMinute) = close.split(":").map { it.trim().toInt() }
        return PharmacyHours.open(openHour, openMinute, closeHour, closeMinute)
    }
}
