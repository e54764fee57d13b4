package com.taltelin.mobile.checkout.payment.data

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * The billing address of a wallet card; a card without one cannot be paid with.
 */
@Parcelize
data class BillingAddress(
    @Expose val addressLine1: String? = null,
    @Expose val addressLine2: String? = null,
    @Expose val city: String? = null,
    @Expose val state: String? = null,
    @Expose val zipCode: String? = null
) : Parcelable
