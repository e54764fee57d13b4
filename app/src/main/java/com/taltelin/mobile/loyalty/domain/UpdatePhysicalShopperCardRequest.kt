/*
 * Request body for updating a physical shopper card. Gson writes the fields under the names
 * shopperCardNumber, customerLastName and preferredStoreDivisionNumber.
 */
package com.taltelin.mobile.loyalty.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdatePhysicalShopperCardRequest(
    @Expose
    @SerializedName("shopperCardNumber")
    private val cardNumber: String,
    @Expose
    @SerializedName("customerLastName")
    private val lastName: String,
    @Expose
    @SerializedName("preferredStoreDivisionNumber")
    private val division: String
) : Parcelable
