package com.taltelin.mobile.substitutions.models

/**
 * Summarizes the completion of substitutions.
 *
 * @property substitutionState State of substitution
 * @property address Address text
 * @property phone Phone number text
 * @property pickupReminderDateStr Textual representation of pickup reminder
 */
data class SubstitutionsCompletedData(
    val substitutionState: SubstitutionState,
    val address: String = "",
    val phone: String = "",
    val pickupReminderDateStr: String = ""
) {
    /** The phone number text, for the callers that read it with a call. */
    @JvmName("phoneText")
    fun getPhone(): String = phone
}
