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
        windowDate = parseLocalDateOrNull(orderSummary.pickupDate),
        windowStartTime = parseLocalTimeOrNull(orderSummary.pickupBeginTime),
        windowEndTime = parseLocalTimeOrNull(orderSummary.pickupEndTime),
        address = getAddress(),
        total = orderSummary.grandTotal,
        itemCount = orderSummary.itemsCount,
        deliverySubStatus = deliverySubStatus
    )
