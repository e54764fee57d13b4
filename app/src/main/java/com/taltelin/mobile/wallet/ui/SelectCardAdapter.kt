package com.taltelin.mobile.wallet.ui

import android.content.Context

import androidx.annotation.StringRes

import com.taltelin.mobile.R
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.wallet.util.PaymentMethod

/**
 * Attempts to determine a content description for a given select/deselect
 * event.
 *
 * @param actionResId a string resource for the action text
 * @return a String with the action text followed by the card name and number
 */
internal fun Context.getCardAccessibilityStr(
    @StringRes actionResId: Int,
    selectablePaymentCard: SelectablePaymentCard
): String =
    "${getString(actionResId)} ${getString(
        R.string.select_payment_card_accessibility,
        selectablePaymentCard.getCardName(this),
        FormatUtil.formatNumber(selectablePaymentCard.card.maskedCardNumber)
    )}"

/**
 * Similar to [getCardAccessibilityStr] but for non card payment types
 */
internal fun Context.getOtherPaymentAccessibilityStr(
    @StringRes actionResId: Int,
    paymentMethod: PaymentMethod
): String = "${getString(actionResId)} ${getString(paymentMethod.accessibilityText)}"
