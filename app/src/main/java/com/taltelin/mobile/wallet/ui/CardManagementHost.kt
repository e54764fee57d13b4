package com.taltelin.mobile.wallet.ui

import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.wallet.util.PaymentMethod

/**
 * Interface for handling the user back routing from the card management screens
 */
interface CardManagementHost {
    /**
     * The overloads differ in what is handed back: a card, an id with an EBT flag, or a payment
     * method.
     */
    fun onNavigateBackFinishActivity(card: PaymentCard)
    fun onNavigateBackFinishActivity(cardId: String?, ebtCard: Boolean)
    fun onNavigateBackFinishActivity(paymentMethod: PaymentMethod)
    fun onNavigateBackAllCardsDeletedFinishActivity()
}
