package com.taltelin.mobile.modifyorder.datamodel.dto

/**
 * Response model for a successful modify order confirmation
 */
data class ModifyConfirmResponseDTO(
    val paymentInformation: PaymentInformation,
    val isAlreadyAuthorized: Boolean = false
)
