package com.taltelin.mobile.esbg.model.data

/**
 * Represents whether session data is available for the payment confirmation page.
 */
sealed class PaymentConfirmationState {
    data class SessionDataAvailable(
        val sessionState: SbgConfirmationViewData
    ) : PaymentConfirmationState()

    /**
     * Singleton state carrying nothing, used when no session data exists.
     */
    object NoSessionData : PaymentConfirmationState()
}
