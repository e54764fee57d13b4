package com.taltelin.mobile.mypurchases.details.model

import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails

/**
 * The purchase's cost summary, as the details adapter reads it.
 */
internal val PurchaseDetails.costSummary: CostSummary
    @JvmName("costSummaryOf") get() = getCostSummary()
