package com.taltelin.mobile.checkout.domain

/**
 * The time slot chosen on the scheduling step, with what its reservation needs.
 */
data class SchedulingSlot(
    val reservationId: String?,
    val pickupDate: String,
    val immediateHour: Int?,
    val pickupBeginTime: String?,
    val pickupEndTime: String?,
    val reservationRequired: Boolean? = null,
    val division: String? = null,
    val store: String? = null,
    val slotType: String? = null,
    val fulfillmentType: FulfillmentType? = null
)
