package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Contains the amounts to be refunded for a return.
 *
 * @property productAmountToBeRefunded product amount to be refunded.
 * @property taxAmountToBeRefunded tax amount to be refunded.
 */
class ReturnRequest(
    val productAmountToBeRefunded: Double,
    val taxAmountToBeRefunded: Double
) : Parcelable {

    /**
     * Reads must follow the order writeToParcel writes: product amount first, then tax amount.
     */
    constructor(parcel: Parcel) : this(
        productAmountToBeRefunded = parcel.readDouble(),
        taxAmountToBeRefunded = parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeDouble(productAmountToBeRefunded)
        writeDouble(taxAmountToBeRefunded)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because the platform looks up this static field to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ReturnRequest> {
        override fun createFromParcel(parcel: Parcel): ReturnRequest = ReturnRequest(parcel)

        override fun newArray(size: Int): Array<ReturnRequest?> = arrayOfNulls(size)
    }
}
