package com.taltelin.mobile.mypurchases.receiptimage.model

/**
 * The printed receipt of an in-store purchase, line by line.
 */
data class ReceiptImage(
    val date: String,
    val lines: List<ReceiptImageFormattedLine>
)
