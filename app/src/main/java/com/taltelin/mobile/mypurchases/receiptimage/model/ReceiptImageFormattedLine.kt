package com.taltelin.mobile.mypurchases.receiptimage.model

/**
 * One printed line: its text and style, its alignment ("center" or left), how many line feeds
 * follow it, and its part of the receipt (e.g. "Header", "Trailer").
 */
data class ReceiptImageFormattedLine(
    val textLine: TextLine,
    val align: String?,
    val feeds: Int,
    val lineCategory: String?
) {
    data class TextLine(
        var text: String,
        val bold: Boolean,
        val heightScale: Double?
    )
}
