/*
 * Common address fields for DTOs; singleLineAddress renders street, city, state and postal code,
 * leaving out county and addressLine2.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

internal interface AbstractAddress {
    val streetAddress: String?
    val city: String?
    val postalCode: String?
    val county: String?
    val addressLine2: String?
    val state: String?

    val singleLineAddress: String
        get() = "$streetAddress $city, $state $postalCode"
}
