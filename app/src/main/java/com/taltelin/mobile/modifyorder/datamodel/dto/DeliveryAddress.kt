/*
 * Data implementation of AbstractAddress mirroring Address field for field; an instance never
 * equals an Address because they are separate types.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class DeliveryAddress(
    override val streetAddress: String?,
    override val city: String?,
    override val postalCode: String?,
    override val county: String?,
    override val addressLine2: String?,
    override val state: String?
) : AbstractAddress
