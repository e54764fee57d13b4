/*
 * Maps an order summary into CostSummary. The fee is the charge minus its discount, and the full
 * charge is kept as the old fee only when a discount applies: a charge of 9.95 with a 5.00
 * discount gives a fee of 4.95 and an old fee of 9.95.
 */
@file:JvmName("CostSummaryKt")

package com.taltelin.mobile.mypurchases.details.model

import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails

internal fun PurchaseDetails.getCostSummary() = orderSummary.getCostSummary()

internal fun OrderDetailedSummary.getCostSummary() = CostSummary(
    this.lineSubTotal,
    this.taxTotal,
    this.serviceCharge - this.discountedServiceCharge,
    if (this.hasServiceChargeDiscount) this.serviceCharge else null,
    this.discount,
    this.grandTotal,
    this.purchaseType,
    this.status
)
