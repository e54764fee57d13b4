/*
 * Models the payment selection screen's states: an initial load flagged as reloading or not, a
 * reload that still holds the payments and selection, and loaded content.
 */
package com.taltelin.mobile.krogerpay.viewmodel

import com.taltelin.mobile.krogerpay.data.Payment

sealed class PaymentSelectionViewState {

    data class Loading(
        val isReloading: Boolean
    ) : PaymentSelectionViewState()

    data class Reloading(
        val payments: List<Payment>,
        val selectedPayment: Payment?
    ) : PaymentSelectionViewState()

    /**
     * The selection and description may be null, so content can show payments with none chosen.
     */
    data class Content(
        val payments: List<Payment>,
        val selectedPayment: Payment?,
        val paymentDescription: String?
    ) : PaymentSelectionViewState()
}
