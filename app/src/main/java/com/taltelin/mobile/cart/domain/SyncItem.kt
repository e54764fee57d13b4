/*
 * Describes one cart item for Gson exchange and for an Android Parcel. For Gson, only @Expose
 * fields are serialized, and itemFulfillment travels under the key itemType. writeToParcel and the
 * Parcel constructor must share one field order, and CREATOR rebuilds items from that stream.
 */
package com.taltelin.mobile.cart.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SyncItem(
    @Expose
    val upc: String? = null,

    @Expose
    val allowSubstitutes: Boolean = true,

    @Expose
    var quantity: Int = 0,

    @Expose
    val specialInstructions: String? = null,

    @Expose
    var itemId: String? = null,

    @Expose
    var actionedTime: String? = null,

    @Expose
    var createdDate: String? = null,

    @Expose
    @SerializedName("itemType")
    val itemFulfillment: String? = null
) : Parcelable {

    // Reads the fields in the order writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order here must match the Parcel constructor exactly. A new field has to be appended in
     * both places, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upc)
        // True is stored as byte 1 and false as 0, and the reader treats any non-zero byte as
        // true.
        parcel.writeByte(if(allowSubstitutes) 1.toByte() else 0.toByte())
        parcel.writeInt(quantity)
        parcel.writeString(specialInstructions)
        parcel.writeString(itemId)
        parcel.writeString(actionedTime)
        parcel.writeString(createdDate)
        parcel.writeString(itemFulfillment)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves out specialInstructions, allowSubstitutes and the timestamps, so items differing only
     * there print alike.
     */
    override fun toString(): String {
        return "upc: $upc, itemId: $itemId, qty: $quantity, fulfillment: $itemFulfillment"
    }

    companion object CREATOR : Parcelable.Creator<SyncItem> {
        override fun createFromParcel(parcel: Parcel): SyncItem {
            return SyncItem(parcel)
        }

        override fun newArray(size: Int): Array<SyncItem?> {
            return arrayOfNulls(size)
        }
    }
}
