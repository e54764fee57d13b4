package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * Whether the answer was right (with the device's machine token), or the account is now locked.
 */
data class AnswerValidationResponse(
    val isValid: Boolean = false,
    val isAccountIsLocked: Boolean = false,
    val machineToken: MachineToken? = null
)
