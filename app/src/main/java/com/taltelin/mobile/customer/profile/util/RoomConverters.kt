package com.taltelin.mobile.customer.profile.util

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.taltelin.mobile.store.model.Store
import java.util.Date

/**
 * Helper class for Room to be able to appropriately store more complex data
 */
class RoomConverters {
    private val gson = GsonBuilder().create()
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    /**
     * A null input string yields a null Store.
     */
    @TypeConverter
    fun fromStore(value: String?): Store? = gson.fromJson(value, Store::class.java)

    /**
     * Gson writes a null store as the JSON text null rather than a SQL NULL, and fromStore reads
     * that back as null.
     */
    @TypeConverter
    fun storeToString(store: Store?): String? = gson.toJson(store)
}
