package com.taltelin.mobile.weeklyads.util

import androidx.room.TypeConverter

/**
 * Stores a list of strings (UPCs) as one comma separated string.
 */
class RoomStringToListOfStringConverter {
    @TypeConverter
    fun convertFromListOfString(list: List<String>?): String? = list?.joinToString(SEPARATOR)

    @TypeConverter
    fun covertToListOfString(value: String?): List<String>? =
        value?.let { if (it.isEmpty()) emptyList() else it.split(SEPARATOR) }

    private companion object {
        const val SEPARATOR = ","
    }
}
