package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The room entity for minimal operations required for product store data operations
 */
@Entity(tableName = "product_store_attributes",
    foreignKeys = [
        ForeignKey(
            entity = ProductDivStoreEntity::class,
            parentColumns = arrayOf("product_divstore_id"),
            childColumns = arrayOf("product_divstore_id"),
            onDelete = ForeignKey.CASCADE)
    ]

)
/**
 * The primary key is also the foreign key, so each divstore row has at most one attributes row.
 * That row must be inserted after its parent and is deleted with it. Embedded fields are stored as
 * columns of this table.
 */
data class ProductStoreAttributesEntity(
    /** Product divstore unique identifier */
    @PrimaryKey
    @ColumnInfo(name = "product_divstore_id", index = true)
    val productDivStoreId: String,
    /** Indicates if product sold in the store or not*/
    @ColumnInfo(name = "sold_in_store")
    val soldInStore: Boolean = false,

    /** Indicates if product is available for clicklist store or not*/
    @ColumnInfo(name = "is_available_on_clicklist")
    val isAvailableOnClickList: Boolean = false,

    /** Embedded 1PPC attributes of the product */
    @Embedded
    val onePPCAttributes: OnePPCAttributes
)
