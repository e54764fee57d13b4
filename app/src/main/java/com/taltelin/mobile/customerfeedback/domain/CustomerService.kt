package com.taltelin.mobile.customerfeedback.domain

import com.taltelin.mobile.store.model.TaltelinStore

/**
 * A customer service request: who sends it, why, their comment, the store it is about and (when
 * the user agrees) the device's details.
 */
data class CustomerService(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val reason: String,
    val comment: String,
    val deviceInformation: CustomerFeedbackDeviceInformation?,
    val phoneNumber: String,
    val loyaltyCardNumber: String,
    val store: TaltelinStore?
) {
    companion object {
        /**
         * "(513) 555-0100" becomes "5135550100"; the service takes the digits only.
         */
        @JvmStatic
        fun preparePhoneNumberForServiceCall(phone: CharSequence?): String =
            phone?.filter { it.isDigit() }?.toString() ?: ""
    }
}
