/*
 * Holds an order's original and new totals, the incremental authorization amount and the optional
 * EBT and non-EBT subtotals.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

import java.math.BigDecimal

data class PaymentInformation(
    val originalTotalOrderAmount: BigDecimal,
    val newTotalOrderAmount: BigDecimal,
    val incrementalAuthAmount: BigDecimal,
    val ebtSubTotal: Double?,
    val nonEbtSubTotal: Double?

)
