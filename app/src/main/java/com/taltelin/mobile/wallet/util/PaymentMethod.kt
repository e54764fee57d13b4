package com.taltelin.mobile.wallet.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.R

/**
 * Ways to pay other than a saved card, with the logo, label and spoken text of their row; [value]
 * is what the last-used payment preference stores.
 */
enum class PaymentMethod(
    val value: String,
    @DrawableRes val imageResource: Int,
    @StringRes val textToDisplay: Int,
    @StringRes val accessibilityText: Int
) {
    GOOGLE_PAY(
        "GOOGLE_PAY",
        R.drawable.ic_google_pay_logo,
        R.string.payment_method_google_pay,
        R.string.payment_method_google_pay_accessibility
    )
}
