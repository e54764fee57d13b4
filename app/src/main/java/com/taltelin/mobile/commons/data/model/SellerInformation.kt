/*
 * Room-mapped row of seller id, seller name and an optional offer id.
 */
package com.taltelin.mobile.commons.data.model

import androidx.room.ColumnInfo

data class SellerInformation(
    @ColumnInfo(name = "sellerId")
    val sellerId: String,
    @ColumnInfo(name = "sellerName")
    val sellerName: String,
    @ColumnInfo(name = "offerId")
    val offerId: String?
)
