/*
 * A Gson-mapped, Parcelable record of a UPC, a price delta, a quantity, a description and
 * substitutability. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order: upc, flagged priceDelta, flagged quantity, description, then substitutable as a
 * byte. Any change to one side has to be mirrored in the other.
 */
package com.taltelin.mobile.util.app

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RelevantEntity(

        @Expose
        @SerializedName("upc")
        var upc: String? = null,
        @Expose
        @SerializedName("priceDelta")
        var priceDelta: Double? = null,
        @Expose
        @SerializedName("quantity")
        var quantity: Int? = null,
        @Expose
        @SerializedName("description")
        var description: String? = null,
        @Expose
        @SerializedName("substitutable")
        var isSubstitutable: Boolean = false) : Parcelable {

    // Nullable numbers are preceded by a presence flag byte
    constructor(parcel: Parcel) : this() {
        upc = parcel.readString()
        // This line tests the flag for zero while the quantity line tests for nonzero; both map
        // flag 0 to null. Skipping a flag would misalign every later field.
        priceDelta = if (parcel.readByte() == 0.toByte()) null else parcel.readDouble()
        quantity = if (parcel.readByte() != 0.toByte()) parcel.readInt() else null
        description = parcel.readString()
        // Booleans travel as a single byte: 1 for true, 0 for false.
        isSubstitutable = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upc)
        if (priceDelta == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            parcel.writeDouble(priceDelta!!)
        }
        if (quantity == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            parcel.writeInt(quantity!!)
        }
        parcel.writeString(description)
        parcel.writeByte(if (isSubstitutable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RelevantEntity> {
        override fun createFromParcel(parcel: Parcel): RelevantEntity {
            return RelevantEntity(parcel)
        }

        override fun newArray(size: Int): Array<RelevantEntity?> {
            return arrayOfNulls(size)
        }
    }

}
