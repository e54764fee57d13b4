/*
 * Builds the text shown for a cash back balance: a label from string resources, a space, then the
 * amount formatted as currency and set in bold. The private Double extension does the currency
 * formatting for buildBalanceString.
 */
package com.taltelin.mobile.coupon.cashback.savings.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.taltelin.mobile.R
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject

/**
 * Given a cash back balance, build the appropriate string to display.
 */
class CashBackBalanceStringBuilder @Inject constructor(
    private val applicationContext: Context
) {
    fun buildBalanceString(currency: Currency, total: Double): CharSequence {
        // Only the appended amount carries the bold span, and SPAN_EXCLUSIVE_EXCLUSIVE stops text
        // appended after it from taking on the bold style.
        return SpannableStringBuilder().append(applicationContext.getString(R.string.coupon_cash_back_balance))
            .append(" ")
            .append(
                total.toCurrencyString(currency), StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
    }

    private fun Double.toCurrencyString(currency: Currency): String {
        // The default locale sets symbol placement and separators, the given currency sets the
        // symbol, and the fraction digits are fixed at two, so 5.0 in USD under a US locale
        // formats as "$5.00".
        return NumberFormat.getCurrencyInstance().apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            this.currency = currency
        }.format(this)
    }
}
