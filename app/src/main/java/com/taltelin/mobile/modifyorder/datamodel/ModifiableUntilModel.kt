/*
 * Pairs a time text with a fulfillment type that may be null.
 */
package com.taltelin.mobile.modifyorder.datamodel

import com.taltelin.mobile.checkout.domain.FulfillmentType

data class ModifiableUntilModel(
    val time: String,
    val fulfillment: FulfillmentType?
)
