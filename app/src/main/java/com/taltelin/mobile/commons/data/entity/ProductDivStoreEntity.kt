/*
 * Defines the Room table that links a product UPC to a div_store value, with a timestamp for each
 * row. Rows are keyed by an id built from both values. Its foreign key to ProductBasicDetailEntity
 * declares no onDelete action, unlike the coupon table, so product deletions do not cascade into
 * this table.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.taltelin.mobile.commons.util.appendWithUnderScore

/**
 * Room entity class representing product_divstore table
 *
 * @property productDivStoreId primary key of [ProductDivStoreEntity] table
 */
@Entity(
    tableName = ProductDivStoreEntity.PRODUCT_DIV_STORE_TABLE_NAME,
    foreignKeys = [ForeignKey(
        entity = ProductBasicDetailEntity::class,
        parentColumns = [ProductDivStoreEntity.PRODUCT_COL_UPC],
        childColumns = [ProductDivStoreEntity.PRODUCT_FK_COL_PRODUCT_UPC]
    )],
    indices = [Index(value = [ProductDivStoreEntity.PRODUCT_DIV_STORE_FK_COL_STORE])]
)
data class ProductDivStoreEntity(
    @ColumnInfo(name = PRODUCT_FK_COL_PRODUCT_UPC) val productUpc: String,
    @ColumnInfo(name = PRODUCT_DIV_STORE_FK_COL_STORE) val divStore: String,
    @ColumnInfo(name = PRODUCT_DIV_STORE_COL_LAST_UPDATED_AT) val lastUpdatedAt: Long = System.currentTimeMillis()
) {
    /**
     * Declared in the body rather than the constructor, so the data class equals, hashCode and
     * toString ignore it, and copy recomputes it from the new productUpc and divStore. It is a var
     * so Room can assign it when reading rows.
     */
    @PrimaryKey
    @ColumnInfo(name = PRODUCT_DIV_STORE_COL_PRODUCT_DIV_STORE_ID)
    var productDivStoreId = productUpc.appendWithUnderScore(divStore)

    companion object {
        internal const val PRODUCT_DIV_STORE_TABLE_NAME = "product_divstore"
        internal const val PRODUCT_DIV_STORE_COL_PRODUCT_DIV_STORE_ID = "product_divstore_id"
        internal const val PRODUCT_DIV_STORE_COL_LAST_UPDATED_AT = "last_updated_at"
        internal const val PRODUCT_COL_UPC = "upc"
        internal const val PRODUCT_FK_COL_PRODUCT_UPC = "product_upc"
        internal const val PRODUCT_DIV_STORE_FK_COL_STORE = "div_store"
    }
}
