/*
 * Converts receipt models into the order summary and purchase details models the My Purchases
 * screens display. Every converted receipt is marked COMPLETE, and fields a receipt does not carry
 * are filled with null, empty strings, false, zero or empty lists. For purchase details, each
 * receipt item is wrapped as an OrderItem and then matched by id against the receipt's products
 * map. Store and delivery addresses are reduced to their two street lines.
 */
package com.taltelin.mobile.mypurchases.common.utility

import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.mypurchases.common.model.ReceiptSummaryInfo
import com.taltelin.mobile.mypurchases.common.model.ReceiptsPurchaseType
import com.taltelin.mobile.mypurchases.common.model.ReceiptsSummary
import com.taltelin.mobile.mypurchases.common.model.StoreAddress
import com.taltelin.mobile.store.model.Address

/**
 * Transforms receipt info to order summary.
 */
fun ReceiptsSummary.toOrderSummary() =
    OrderSummary(
        transactionId,
        OrderStatus.COMPLETE,
        transactionDate,
        purchaseType.toPurchaseType(),
        null,
        null,
        null,
        null,
        null,
        total,
        storeNumber,
        ReceiptSummaryInfo(
            divisionNumber,
            terminalNumber,
            storeNumber
        ),
        null
    )

/**
 * Converts receipt details to purchase details.
 */
fun Receipt.toPurchaseDetails() =
    PurchaseDetails(
        OrderDetailedSummary(
            "",
            OrderStatus.COMPLETE,
            transactionDate,
            purchaseType.toPurchaseType(),
            null,
            null,
            null,
            null,
            null,
            total,
            storeNumber,
            storeDetails.toAddress(),
            deliveryDetails?.toAddress(),
            null,
            itemsCount,
            subTotal,
            serviceFee,
            discountedServiceCharge,
            "",
            totalSavings,
            "",
            "",
            totalTax,
            purchaseType == ReceiptsPurchaseType.INSTACART,
            false
        ),
        false,
        false,
        this.items
            .map { OrderItem(it) }
            .toMutableList()
            .map {
                // Lookup is by the item id; an id with no entry in products gives null here.
                val enrichedProduct = products[it.id]
                // A matching enriched product replaces the plain item with one built from both.
                if (enrichedProduct != null) {
                    // This builds a new OrderItem from the wrapped item and its enriched product.
                    OrderItem(it, enrichedProduct)
                } else {
                    // apply changes the OrderItem made in the first map and returns that same
                    // instance, so unmatched items keep their raw data.
                    it.apply {
                        // no enriched product available, fall back to the item id as upc
                        upc = id
                    }
                }
            }
            .toMutableList(),
        divisionNumber,
        storeNumber,
        "",
        false,
        products,
        null,
        emptyList(),
        0.0,
        0.0,
        arrayListOf(),
        terminalNumber = terminalNumber
    )

/**
 * Converts store address to address.
 */
fun StoreAddress.toAddress() =
    Address.Builder()
        .apply {
            // Only the two street lines are copied; city, state and postal code are not set here,
            // so Address.openDrivingDirections gets only whatever the builder leaves for them.
            streetAddress = address1
            // address2 is copied as given, including when it is empty.
            addressLine2 = address2
        }
        .build()
