/*
 * Holds one saved payment card for the pay flow, with defaults for most fields; only isSelected is
 * mutable, and isValid derives usability from expiry and billing address.
 */
package com.taltelin.mobile.krogerpay.data

import com.taltelin.mobile.checkout.payment.data.BillingAddress
import com.taltelin.mobile.checkout.payment.data.ExtendedDetails

data class Payment(
    val paymentToken: String = "",
    val cardNumber: String = "",
    val expirationMonth: Int = 1,
    val expirationYear: Int = 1,
    val extendedDetails: ExtendedDetails,
    val allowCashback: Boolean = false,
    val position: Int = 0,
    val cardId: String = "",
    val billingAddress: BillingAddress?,
    val isExpired: Boolean = false,
    val isDefault: Boolean = false,
    var isSelected: Boolean = false
) {

    /**
     * Both conditions are needed: an unexpired card with no billing address is still invalid.
     */
    val isValid: Boolean
        get() = !isExpired && billingAddress != null

    override fun toString(): String {
        return "${extendedDetails.name} $cardNumber"
    }
}
