/*
 * Maps short card-type codes to enum constants, with Gson handled by PaymentCardTypeAdapter;
 * fromTypeString ignores case, so "mc" gives MASTERCARD, and null or unmatched codes give UNKNOWN.
 */
package com.taltelin.mobile.checkout.payment

import com.google.gson.annotations.JsonAdapter

@Suppress("MagicNumber")
@JsonAdapter(PaymentCardTypeAdapter::class)
enum class PaymentCardType(val typeString: String) {
    AMEX("AX"),
    DISCOVER("DS"),
    MASTERCARD("MC"),
    VISA("VS"),
    KP_MASTERCARD("KPMC"),
    FMP_MASTERCARD("FMPMC"),
    ACH("KA"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun fromTypeString(
            typeString: String?
        ): PaymentCardType {
            return values().firstOrNull {
                it.typeString.toLowerCase() == typeString?.toLowerCase()
            } ?: UNKNOWN
        }
    }
}
