/*
 * Pairs a required address with an optional location under the JSON keys address and location.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location

/**
 * Kotlin callers can leave out location, which then defaults to null.
 */
data class LocaleWrapper(

        @Expose
        @SerializedName("address")
        val address: AddressContract,

        @Expose

        @SerializedName("location")
        val location: Location? = null)
