/*
 * Converts between Date and epoch milliseconds, so Date(1000) is stored as 1000.
 */
package com.taltelin.mobile.weeklyads.util

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores dates as epoch milliseconds.
 */
class RoomDateConverter {
    @TypeConverter
    fun convertToTimestamp(date: Date): Long = date.time

    @TypeConverter
    fun convertFromTimestamp(timestamp: Long): Date = Date(timestamp)
}
