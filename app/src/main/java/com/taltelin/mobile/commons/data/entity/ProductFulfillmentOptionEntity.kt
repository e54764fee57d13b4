/*
 * Defines the Room table of fulfillment values per product_divstore row. Each row holds one
 * fulfillment string, so one product and store pairing can have several rows. The foreign key
 * cascades from ProductDivStoreEntity, so deleting that parent row removes its options.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Room entity class representing fulfillment options for a particular product
 */
@Entity(
    tableName = ProductFulfillmentOptionEntity.PRODUCT_FULFILLMENT_OPTION_TABLE_NAME,
    foreignKeys = [ForeignKey(
        entity = ProductDivStoreEntity::class,
        onDelete = ForeignKey.CASCADE,
        parentColumns = [ProductFulfillmentOptionEntity.PRODUCT_FULFILLMENT_OPTION_PRODUCT_DIV_STORE_ID],
        childColumns = [ProductFulfillmentOptionEntity.PRODUCT_FULFILLMENT_OPTION_COL_PRODUCT_DIV_STORE_ID]
    )]
)
data class ProductFulfillmentOptionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(
        name = PRODUCT_FULFILLMENT_OPTION_COL_PRODUCT_DIV_STORE_ID,
        index = true
    ) val productDivStoreId: String,
    @ColumnInfo(name = PRODUCT_FULFILLMENT_OPTION_COL_FULFILLMENT) val fulfillment: String
) {
    companion object {
        internal const val PRODUCT_FULFILLMENT_OPTION_TABLE_NAME = "product_fulfillment_option"
        internal const val PRODUCT_FULFILLMENT_OPTION_COL_PRODUCT_DIV_STORE_ID = "product_divstore_id"
        internal const val PRODUCT_FULFILLMENT_OPTION_COL_FULFILLMENT = "fulfillment"
        /**
         * Aliases the parent table's id column constant, so the foreign key keeps pointing at that
         * column if its name changes.
         */
        internal const val PRODUCT_FULFILLMENT_OPTION_PRODUCT_DIV_STORE_ID =
            ProductDivStoreEntity.PRODUCT_DIV_STORE_COL_PRODUCT_DIV_STORE_ID
    }
}
