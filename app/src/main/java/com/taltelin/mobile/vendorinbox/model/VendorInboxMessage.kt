/*
 * One inbox chat message; sellerName and attachment default to blank.
 */
package com.taltelin.mobile.vendorinbox.model

data class VendorInboxMessage(
    val time: String,
    val message: String,
    val isSeller: Boolean,
    val sellerName: String = "",
    val attachment: String = "",
)
