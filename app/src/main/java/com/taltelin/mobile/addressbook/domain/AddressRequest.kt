package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.taltelin.mobile.store.model.Address

/**
 * An address of the account with the e-mail address [emailAddress].
 */
data class AddressRequest(
    @Expose
    val emailAddress: String,
    @Expose
    val address: Address
)
