/*
 * A plain holder that Room maps price columns into, with every field nullable.
 */
package com.taltelin.mobile.commons.data.model

import androidx.room.ColumnInfo

/**
 * expirationDate defaults to null, so callers may leave it out.
 */
data class ProductPrice(
    @ColumnInfo(name = "price") val price: Double?,
    @ColumnInfo(name = "display_price") val displayPrice: String?,
    @ColumnInfo(name = "pricePerUnitString") val pricePerUnitString: String?,
    @ColumnInfo(name = "unit_price") val unitPrice: Double?,
    @ColumnInfo(name = "expiration_date") val expirationDate: Long? = null
)
