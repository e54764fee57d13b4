/*
 * Holds one line of a refund: its UPC, quantities, prices, reason and display text. The quantities
 * and the reason can be changed after creation, and toCompleteFlowProduct turns the item into an
 * analytics product.
 */
package com.taltelin.mobile.refund.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.returns.model.ReturnReason

/**
 * The data model class used to represent a refund item.
 */
data class RefundItem(
    val upc: String,
    var refundedQuantity: Int,
    val refundableQuantity: Int,
    var quantityToRefund: Int,
    val price: Double,
    var refundReason: ReturnReason,
    val salePrice: Double,
    val description: String,
    val imageLocation: String,
    val lineItemReference: String
) {

    /**
     * The method is always tagged Refund. The reason's display string is lowercased,
     * quantityToRefund is used as the unit count and price is sent as salePrice.
     */
    fun toCompleteFlowProduct(status: AnalyticsObject.ExchangeStatus) = ProductValueBuilder.CompleteFlowProduct(
        exchangeMethod = AnalyticsObject.ExchangeMethod.Refund,
        exchangeReason = refundReason.displayString.toLowerCase(),
        exchangeStatus = status,
        name = description,
        numberOfUnits = quantityToRefund,
        salePrice = price,
        upc = upc
    )
}
