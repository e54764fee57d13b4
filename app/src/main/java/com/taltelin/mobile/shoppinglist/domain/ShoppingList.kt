/*
 * Holds a shopping list's summary as exchanged with the service and kept on the device. Gson maps
 * the exposed fields by their service names and accepts the alternate spellings when reading.
 * nextSync, rowId, syncInProgress and activeList carry neither Expose nor SerializedName.
 * Parcelling goes through the companion Parceler, which writes and reads every field in one fixed
 * order, with presence markers ahead of the nested times. Equality and hashing cover only the
 * service-side fields, and the count helpers change itemCount in place.
 */
package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.util.time.DateTimeUtil

import java.util.Date

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Container for basic Shopping List details.
 */
@Parcelize
data class ShoppingList(
        @SerializedName(
                value = "Id",
                alternate = ["listId"])
        @Expose
        var shoppingListId: String? = null,
        @SerializedName(
                value = "Name",
                alternate = ["name"])
        @Expose
        var name: String = "",
        @SerializedName(
                value = "SyncTime")
        @Expose
        var lastSync: Date = Date(0),
        var nextSync: Date = DateTimeUtil.buildFutureDate(),
        @SerializedName(
                value = "DefaultList"
        )
        @Expose
        var defaultList: Boolean = false,
        @SerializedName(
                value = "ItemCount",
                alternate = ["itemCount"])
        @Expose
        var itemCount: Int = 0,
        @SerializedName(
                value = "bannerName")
        @Expose
        var bannerName: String? = null,
        @SerializedName(
                value = "created")
        @Expose
        var created: ShoppingListTime? = null,
        @SerializedName(
                value = "modified")
        @Expose
        var modified: ShoppingListTime? = null,
        @SerializedName(
                value = "versionKey")
        @Expose
        var versionKey: String? = null,
        @SerializedName(
                value = "modifiedBy")
        @Expose
        var modifiedBy: String? = null,
        var rowId: Long = 0,
        var syncInProgress: Boolean = false,
        var activeList: Boolean = false
) : Parcelable {

    // Compares only service-side fields. lastSync, nextSync, rowId, syncInProgress and activeList
    // are ignored, so copies that differ only in local sync state are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShoppingList

        if (shoppingListId != other.shoppingListId) return false
        if (name != other.name) return false
        if (defaultList != other.defaultList) return false
        if (itemCount != other.itemCount) return false
        if (versionKey != other.versionKey) return false
        if (modifiedBy != other.modifiedBy) return false
        if (bannerName != other.bannerName) return false
        if (modified != other.modified) return false
        if (created != other.created) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals checks, in the same order, so equal lists share a
        // hash. Each step multiplies by 31, and null fields add 0.
        var result = shoppingListId?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + defaultList.hashCode()
        result = 31 * result + itemCount
        result = 31 * result + (versionKey?.hashCode() ?: 0)
        result = 31 * result + (modifiedBy?.hashCode() ?: 0)
        result = 31 * result + (bannerName?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        return result
    }

    /**
     * Update the tracked Item Count.
     */
    fun increaseItemCount() {
        itemCount++
    }

    /**
     * Update the tracked Item Count by [count].
     */
    fun increaseItemBy(count: Int) {
        // Adds count as given, so a negative count lowers the total.
        itemCount += count
    }

    /**
     * Update the tracked Item Count by [count].
     */
    fun decreaseItemBy(count: Int) {
        // Subtracts without a floor, so a count of 2 decreased by 5 stores -3. decreaseItemCount
        // is the variant that stops at zero.
        itemCount -= count
    }

    fun resetItemCount() {
        itemCount = 0
    }

    /**
     * Update the tracked Item Count.
     */
    fun decreaseItemCount() {
        // The guard keeps the count from going below zero: at 0 the call does nothing.
        if (itemCount > 0) {
            itemCount--
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // The field order here is the parcel layout. create must read in exactly this sequence, or
    // every later value is read from the wrong position.
    private fun writeFields(parcel: Parcel) = with(parcel) {
        writeString(shoppingListId)
        writeString(name)
        // Dates go through Java serialization, and create casts them back to Date. Both properties
        // are non-null types, so a Date is always written.
        writeSerializable(lastSync)
        writeSerializable(nextSync)
        writeInt(if (defaultList) 1 else 0)
        writeInt(itemCount)
        writeString(bannerName)
        // Writes 1 followed by the nested time's own fields when present, or a lone 0 otherwise,
        // so the reader knows whether fields follow.
        if (created != null) {
            writeInt(1)
            created!!.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
        if (modified != null) {
            writeInt(1)
            modified!!.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
        writeString(versionKey)
        writeString(modifiedBy)
        // Local-only fields are parcelled too, so they survive passing a list between components
        // even though equals ignores them.
        writeLong(rowId)
        writeInt(if (syncInProgress) 1 else 0)
        writeInt(if (activeList) 1 else 0)
    }

    /**
     * Parcels a list in the layout [writeFields] writes (presence markers before the nested times)
     * and reads it back in the same order.
     */
    companion object : Parceler<ShoppingList> {
        override fun ShoppingList.write(parcel: Parcel, flags: Int) {
            writeFields(parcel)
        }

        /**
         * Rebuilds the list by reading values in the order writeFields wrote them. A null name
         * string becomes an empty name through orEmpty.
         */
        override fun create(parcel: Parcel): ShoppingList = with(parcel) {
            ShoppingList(
                shoppingListId = readString(),
                name = readString().orEmpty(),
                lastSync = readSerializable() as Date,
                nextSync = readSerializable() as Date,
                defaultList = readInt() == 1,
                itemCount = readInt(),
                bannerName = readString(),
                created = if (readInt() == 1) readShoppingListTime() else null,
                modified = if (readInt() == 1) readShoppingListTime() else null,
                versionKey = readString(),
                modifiedBy = readString(),
                rowId = readLong(),
                syncInProgress = readInt() == 1,
                activeList = readInt() == 1
            )
        }

        /**
         * A nested time as its parcelled form writes it: time zone, then value.
         */
        private fun Parcel.readShoppingListTime(): ShoppingListTime =
            ShoppingListTime(timezone = readString(), value = readString())
    }
}
