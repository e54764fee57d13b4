package com.taltelin.mobile.mypurchases.common.model

/**
 * The purchase's refund summary, as the details adapter reads it.
 */
val PurchaseDetails.refundSummary: RefundSummary
    @JvmName("refundSummaryOf") get() = getRefundSummary()
