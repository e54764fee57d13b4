@file:JvmName("RefundSummaryKt")

package com.taltelin.mobile.mypurchases.common.model

/**
 * Gets the [RefundSummary] of a [PurchaseDetails] object.
 *
 * @receiver [PurchaseDetails] to get refund sub total and tax amounts
 * @return [RefundSummary] that has refunded sub total and tax amounts
 */
fun PurchaseDetails.getRefundSummary(): RefundSummary = RefundSummary(refundSubtotalAmount, refundTaxAmount)
