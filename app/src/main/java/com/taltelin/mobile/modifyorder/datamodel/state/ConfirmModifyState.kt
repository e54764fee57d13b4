package com.taltelin.mobile.modifyorder.datamodel.state

/**
 * The states for a confirm modify request.
 *
 * For retrieving error information, this is what you can find from each state:
 * Failure: No error information is exposed.
 * AlreadyAuthorized: The call to this API was already authorized and is no longer needed
 * NewAuthorization: There is new authorization needed to confirm this modification.
 * Fallout: List of UPCs that need replacements.
 */
sealed class ConfirmModifyState {

    // Indicates the request is still ongoing and has no result.
    object Loading : ConfirmModifyState()

    /**
     * Indicates the modification needs a new authorization before it can be confirmed. Amounts
     * arrive as strings, not numbers. When not supplied, isEbt defaults to false and ebtTotal and
     * nonEbtTotal default to empty strings.
     */
    data class NewAuthorization(
        val orderNumber: String,
        val newCharges: String,
        val priorTotal: String,
        val orderTotal: String,
        val isEbt: Boolean = false,
        val ebtTotal: String = "",
        val nonEbtTotal: String = ""
    ) : ConfirmModifyState()

    // Indicates the request has completed.
    object AlreadyAuthorized : ConfirmModifyState()

    // Indicates the request has failed.
    object Failure : ConfirmModifyState()

    // Indicates the request has failed with fallout upcs.
    data class Fallout(val upcs: List<String>) : ConfirmModifyState()
}
