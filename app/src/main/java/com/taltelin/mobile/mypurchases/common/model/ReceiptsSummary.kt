package com.taltelin.mobile.mypurchases.common.model

/**
 * One receipt in the receipt history: an in-store, fuel or other purchase made with the card.
 */
data class ReceiptsSummary(
    val transactionId: String,
    val transactionDate: String,
    val purchaseType: ReceiptsPurchaseType,
    val total: Double,
    val divisionNumber: String,
    val storeNumber: String,
    val terminalNumber: String
)
