package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

/**
 * An order whose substitutes the customer is asked to accept or reject, as the substitutions
 * service sends it: the store, the pickup reservation, the items that need a decision and those
 * that don't, and the details of each UPC. Moshi reads it through SubstitutionsOrderJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SubstitutionsOrder(
    var orderId: String,
    var isSubstitutionWindowExpired: Boolean,
    var isPickupWindowExpired: Boolean,
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var vanityName: String = "",
    var supportPhoneNumber: String = "",
    var isSubmitted: Boolean,
    var reservationInfo: ReservationInfo,
    var actionableItems: List<ActionableItem> = emptyList(),
    var nonActionableItems: List<NonActionableItem> = emptyList(),
    var upcDetails: Map<String, UpcDetail> = emptyMap(),
    var facilityName: String = ""
)
