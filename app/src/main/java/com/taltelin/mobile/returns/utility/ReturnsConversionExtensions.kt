package com.taltelin.mobile.returns.utility

import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.returns.model.ReturnableOrder

/**
 * Convenience function to convert a [PurchaseDetails] to a [ReturnableOrder].
 */
fun PurchaseDetails.toReturnableOrder(): ReturnableOrder = ReturnableOrder(
    items.map(OrderItem::toReturnableItem).toMutableList(),
    orderNo,
    orderSummary.kcpOrderId,
    orderSummary.version
)

/**
 * Convenience function to convert an [OrderItem] to a [ReturnableItem].
 */
fun OrderItem.toReturnableItem(): ReturnableItem = ReturnableItem(
    upc = id,
    description = title,
    lineItemReference = lineItemReference,
    refundableQuantity = quantityRefundable,
    refundedQuantity = quantityRefunded,
    imageURL = primaryThumbnailUrl,
    unitPrice = unitPrice,
    sellerName = marketplace?.sellerName
)
