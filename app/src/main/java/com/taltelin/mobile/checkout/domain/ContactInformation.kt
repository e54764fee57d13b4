package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The contact details a customer checks out with; the app saves the last ones used. Serializable,
 * so an order summary that holds them can be parcelled.
 */
class ContactInformation : Serializable {
    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null
}
