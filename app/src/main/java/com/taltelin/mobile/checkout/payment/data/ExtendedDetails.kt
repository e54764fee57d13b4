package com.taltelin.mobile.checkout.payment.data

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.taltelin.mobile.checkout.payment.PaymentCardType
import kotlinx.android.parcel.Parcelize

/**
 * What the wallet tells about a card beyond its number: its name, network and brand.
 */
@Parcelize
data class ExtendedDetails(
    @Expose val name: String = "",
    @Expose val type: PaymentCardType = PaymentCardType.UNKNOWN,
    @Expose val brand: String? = null
) : Parcelable
