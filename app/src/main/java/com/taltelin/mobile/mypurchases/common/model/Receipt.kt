package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable

import com.taltelin.mobile.commons.domains.EnrichedProduct

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * A purchase as its receipt shows it: where and when, the lines, the totals, and (for online
 * orders) the ids a refund needs. The receipt service and the refund screens read some fields under
 * other names, given below.
 */
@Parcelize
data class Receipt(
    val date: String,
    val purchaseType: ReceiptsPurchaseType,
    val storeAddress: StoreAddress,
    val customerAddress: StoreAddress?,
    val totalItems: Int,
    val total: Double,
    val subtotal: Double,
    val tax: Double,
    val discountTotal: Double,
    val serviceCharge: Double,
    val storeNumber: String,
    val divisionNumber: String,
    val storePhoneNumber: String,
    val items: List<ReceiptItem>,
    val failedToLoadFull: Boolean,
    val products: @RawValue Map<String, EnrichedProduct>,
    val shipments: List<Shipment>,
    val version: String,
    val orderId: String,
    val kcpOrderId: String,
    val hasPendingRefund: Boolean,
    val refundSubtotalAmount: Double,
    val refundTaxAmount: Double,
    val discountedServiceCharge: Double,
    val terminalNumber: String = ""
) : Parcelable {
    val transactionDate: String get() = date
    val storeDetails: StoreAddress get() = storeAddress
    val deliveryDetails: StoreAddress? get() = customerAddress
    val itemsCount: Int get() = totalItems
    val subTotal: Double get() = subtotal
    val totalTax: Double get() = tax
    val totalSavings: Double get() = discountTotal
    val serviceFee: Double get() = serviceCharge
    val subOrderId: String get() = orderId
}
