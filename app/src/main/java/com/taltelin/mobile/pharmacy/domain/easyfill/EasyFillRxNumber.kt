package com.taltelin.mobile.pharmacy.domain.easyfill

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

/**
 * A prescription number to refill without an account, and whether the doctor must be called for it.
 */
@Parcelize
data class EasyFillRxNumber(
    @Expose val rxNumber: String,
    @Expose val callDoctor: Boolean = false
) : Parcelable
