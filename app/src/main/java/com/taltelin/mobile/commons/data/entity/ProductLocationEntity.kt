/*
 * Defines the Room table product_location, which stores where a product sits in a store: aisle,
 * side, bay and sort value. Rows belong to a ProductDivStoreEntity record and are deleted along
 * with it.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "product_location",
    foreignKeys = [
        ForeignKey(
            entity = ProductDivStoreEntity::class,
            parentColumns = ["product_divstore_id"],
            childColumns = ["product_divstore_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * aisleSortValue is text, so SQL ordering on it compares strings, for example "10" sorts before
 * "9". productRank is 0 unless it is set.
 */
data class ProductLocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "product_divstore_id") val productDivStoreId: String,
    @ColumnInfo(name = "aisle_number") val aisleNumber: String?,
    @ColumnInfo(name = "aisle_description") val aisleDescription: String?,
    @ColumnInfo(name = "side") val side: String?,
    @ColumnInfo(name = "bay_in_aisle") val bayInAisle: String?,
    @ColumnInfo(name = "aisle_sort_value") val aisleSortValue: String?,
    @ColumnInfo(name = "product_rank") val productRank: Int = 0
)
