/*
 * A shipping option read by Gson and parcelable between Android components.
 */
package com.taltelin.mobile.checkout.domain

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

/**
 * selected is mutable and skipped by Gson in both directions, so it stays local state.
 */
@Parcelize
data class ShippingOptionWrapper(

    @Expose
    val id: Int,

    @Expose
    val name: String,

    @Expose
    val description: String,

    @Expose
    val shippingFee: Double,

    @Expose
    val expiration: Expiration,

    @Expose
    val free: Boolean = false,

    @Expose(serialize = false, deserialize = false)
    var selected: Boolean = false
) : Parcelable
