/*
 * Prices for a checkout item, held as BigDecimal so amounts stay exact. regularPrice is required,
 * while promotionPrice may be null when no promotion applies.
 */
package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CheckoutPriceInfo(

    @SerializedName("promotionPrice")
    @Expose
    val promotionPrice: BigDecimal?,

    @SerializedName("regularPrice")
    @Expose
    val regularPrice: BigDecimal

) : Parcelable
