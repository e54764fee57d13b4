package com.taltelin.mobile.esbg.room

import androidx.room.TypeConverter
import com.taltelin.mobile.esbg.model.SbgItemPriceStatus

/**
 * Centralized place for defining how data is stored and retrieved from disk.
 */
class EsbgRoomConverters {

    companion object {
        @TypeConverter
        @JvmStatic
        /**
         * Convert item price status to a string to store into database.
         */
        fun bagPriceStatusToString(status: SbgItemPriceStatus): String = status.toString()

        /**
         * valueOf throws for a stored string that matches no constant, so renaming an enum
         * constant makes existing rows unreadable.
         */
        @TypeConverter
        @JvmStatic
        /**
         * Convert string into item price status.
         */
        fun stringToBagPriceStatus(string: String): SbgItemPriceStatus =
            SbgItemPriceStatus.valueOf(string)
    }
}
