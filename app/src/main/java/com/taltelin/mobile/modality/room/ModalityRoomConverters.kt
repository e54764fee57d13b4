package com.taltelin.mobile.modality.room

import androidx.room.TypeConverter
import com.taltelin.mobile.modality.ModalityType

/**
 * type converters for the db
 */
class ModalityRoomConverters {
    companion object {
        private const val CONVERTER_DELIMETER = ";"

        @JvmStatic
        @TypeConverter
        fun modalityTypeToString(type: ModalityType): String {
            return type.name
        }

        @JvmStatic
        @TypeConverter
        fun stringToModalityType(string: String): ModalityType {
            // Enums are stored by name. valueOf throws IllegalArgumentException for a name that no
            // constant matches, so renaming a constant breaks reading existing rows.
            return ModalityType.valueOf(
                string
            )
        }

        @JvmStatic
        @TypeConverter
        fun modalityTypesListToString(modalityTypes: List<ModalityType>): String {
            // [PICKUP, SHIP] becomes "PICKUP, SHIP", joined by comma and space rather than the ";"
            // delimiter.
            return modalityTypes.toString().replace("[", "").replace("]", "")
        }

        @JvmStatic
        @TypeConverter
        fun stringArrayToString(strings: List<String>?): String {
            return strings?.joinToString(CONVERTER_DELIMETER) ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun stringToStringArray(string: String): List<String> {
            // "" is what an empty or null list is stored as, so it reads back as an empty list
            // (splitting it would give [""]).
            return if (string.isEmpty()) emptyList() else string.split(CONVERTER_DELIMETER)
        }
    }
}
