package com.taltelin.mobile.modifyorder.datamodel.dto

/**
 * Response to a successful call to release an order
 */
data class ModifyReleaseResponseDTO(
    val deliveryAddress: DeliveryAddress,
    val paymentOrder: PaymentOrder,
    val store: Store,
    var userFacingTitle: String? = null,
    val userFacingMessage: String? = null,
    val adjustment: Adjustment? = null
)
