/*
 * One line of a modify order request, mapped from a cart item; only priceInfo can be reassigned.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class ModifyRequestItem(
    var priceInfo: PriceInfo,
    val quantity: Int,
    val allowSubstitutes: Boolean,
    val unitOfMeasure: String? = null,
    val specialInstructions: String? = null,
    val description: String,
    val upc: String,
    val snapEligible: Boolean
)
