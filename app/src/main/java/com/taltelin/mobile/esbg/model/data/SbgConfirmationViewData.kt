package com.taltelin.mobile.esbg.model.data

/**
 * Information used to display the confirmation page for a shopping session
 *
 * @property currentSessionData Session information
 * @property confirmationStyle Confirmation style of the transaction
 */
data class SbgConfirmationViewData(
    val currentSessionData: SbgCurrentSessionConfirmInfoModel,
    val confirmationStyle: SBGConfirmationStyle,
)
