package com.taltelin.mobile.store.model.pharmacy

/**
 * The opening hours of a pharmacy on one day, in 24-hour time. A closed day has [isClosed] set
 * and -1 for every time field.
 */
data class PharmacyHours(
    val isClosed: Boolean,
    val openingHour: Int = CLOSED,
    val openingMinute: Int = CLOSED,
    val closingHour: Int = CLOSED,
    val closingMinute: Int = CLOSED
) {
    companion object {
        const val CLOSED = -1

        /** The hours of a day the pharmacy does not open. */
        @JvmStatic
        fun closed() = PharmacyHours(isClosed = true)

        /** Hours from the opening to the closing time. */
        @JvmStatic
        fun open(openingHour: Int, openingMinute: Int, closingHour: Int, closingMinute: Int) =
            PharmacyHours(false, openingHour, openingMinute, closingHour, closingMinute)
    }
}
