/*
 * Carries a cart's item count, fees, subtotal, estimated and authorization totals, buffer,
 * optional tip and EBT split as Double values.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class PaymentOrder(
    val cartSize: Int,
    val feeTotal: Double,
    val subtotal: Double,
    val estimatedTotal: Double,
    val authorizationTotal: Double,
    val authorizationBuffer: Double,
    val tipAmount: Double?,
    val ebtSubTotal: Double,
    val nonEbtSubTotal: Double
)
