@file:JvmName("FulfillmentSummaryKt")

package com.taltelin.mobile.mypurchases.common.model

import com.taltelin.mobile.components.extensions.parseLocalDateOrNull
import com.taltelin.mobile.components.extensions.parseLocalTimeOrNull
import org.threeten.bp.LocalDate

// Convert purchase details to its corresponding fulfillment summary for showing fulfillment information in UI
val PurchaseDetails.fulfillmentSummary: FulfillmentSummary
    get() = FulfillmentSummary(
        orderNumber = orderNo,
        terminalNumber = terminalNumber,
        status = orderSummary.status,
        date = LocalDate.parse(orderSummary.creationDate),
        purchaseType = purchaseType,
        windowDate = orderSummary.pickupDate.parseLocalDateOrNull(),
        windowStartTime = orderSummary.pickupBeginTime.parseLocalTimeOrNull(),
        windowEndTime = orderSummary.pickupEndTime.parseLocalTimeOrNull(),
        address = address,
        total = orderSummary.grandTotal,
        itemCount = orderSummary.itemsCount,
        deliverySubStatus = deliverySubStatus
    )
