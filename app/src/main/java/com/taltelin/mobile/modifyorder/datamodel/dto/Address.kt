/*
 * Data implementation of AbstractAddress with every field nullable, inheriting its single-line
 * formatting.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class Address(
    override val streetAddress: String?,
    override val city: String?,
    override val postalCode: String?,
    override val county: String?,
    override val addressLine2: String?,
    override val state: String?
) : AbstractAddress
