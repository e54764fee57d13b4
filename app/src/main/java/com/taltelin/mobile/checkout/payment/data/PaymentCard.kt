package com.taltelin.mobile.checkout.payment.data

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * A card of the customer's wallet.
 */
@Parcelize
data class PaymentCard(
    @Expose val id: String,
    @Expose val maskedCardNumber: String = "",
    @Expose val cardExpirationMonth: Int = 1,
    @Expose val cardExpirationYear: Int = 1,
    @Expose val extendedDetails: ExtendedDetails = ExtendedDetails(),
    @Expose val billingAddress: BillingAddress? = null,
    @Expose val isDefault: Boolean = false,
    @Expose val isExpired: Boolean = false
) : Parcelable
