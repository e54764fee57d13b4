package com.taltelin.mobile.wallet.ui

import android.content.Context

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.payment.PaymentCardType
import com.taltelin.mobile.checkout.payment.data.PaymentCard

/**
 * Gives state management for card items of the paymentList
 * @param isSelected indicates whether the item is a user tapped selection
 */
data class SelectablePaymentCard(
    var isSelected: Boolean,
    val card: PaymentCard,
    var isPendingDeletion: Boolean = false
) {
    /**
     * Indicates if a card is a Taltelin ACH method.
     */
    val isACH get() = card.extendedDetails.type == PaymentCardType.ACH

    /**
     * Indicates if a card has a BillingAddress
     */
    fun hasBillingAddress(): Boolean = card.billingAddress != null

    /**
     * Whether or not a payment card is expired
     */
    val isExpired: Boolean get() = card.isExpired

    /**
     * The name of the card; ACH methods use a fixed string resource.
     */
    fun getCardName(context: Context): String = if (isACH) {
        // Every ACH method gets this same name, whatever extendedDetails.name holds.
        context.getString(R.string.taltelin_ach_card_name)
    } else {
        card.extendedDetails.name
    }
}
