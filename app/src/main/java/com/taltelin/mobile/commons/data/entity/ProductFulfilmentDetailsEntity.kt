/*
 * Defines the Room table product_fulfillment_detail, which holds one ordering row per fulfilment
 * modality for a product-store record in ProductDivStoreEntity. Each row carries order-quantity
 * limits, an inventory level, an unavailability reason, display texts, and optional seller and
 * price data. The seller and price objects are flattened into columns of the same row.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.taltelin.mobile.commons.data.model.ProductPrice
import com.taltelin.mobile.commons.data.model.SellerInformation

/**
 * Deleting a ProductDivStoreEntity row cascades to its rows here, and an insert needs a matching
 * parent key. The index on product_divstore_id lets that lookup and cascade avoid a full table
 * scan.
 */
@Entity(
    tableName = "product_fulfillment_detail",
    foreignKeys = [
        ForeignKey(
            entity = ProductDivStoreEntity::class,
            parentColumns = ["product_divstore_id"],
            childColumns = ["product_divstore_id"],
            onDelete = ForeignKey.CASCADE,
        )
    ]
)
/**
 * An id of 0 makes Room generate a new key on insert. The promo_ and regular_ prefixes keep the
 * two ProductPrice column sets apart, and an embedded field reads back as null when all its
 * columns are null.
 */
data class ProductFulfilmentDetailsEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "product_divstore_id", index = true) val productDivStoreId: String,
    @ColumnInfo(name = "modality_type") val modalityType: String,
    @ColumnInfo(name = "min_order_quantity") val minOrderQuantity: Int,
    @ColumnInfo(name = "max_order_quantity") val maxOrderQuantity: Int,
    @ColumnInfo(name = "inventory_level_quantity") val inventoryLevelQuantity: String,
    @ColumnInfo(name = "unavailable_reason_message") val unavailableReasonMessage: String?,
    @ColumnInfo(name = "groupMaxQtyLimitText") val groupMaxQtyLimitText: String?,
    @ColumnInfo(name = "offerText") val offerText: String?,
    @ColumnInfo(name = "displayTemplate") val displayTemplate: String?,
    @Embedded(prefix = "seller_info_") val sellerInformation: SellerInformation?,
    @Embedded(prefix = "promo_") val promoPrice: ProductPrice?,
    @Embedded(prefix = "regular_") val regularPrice: ProductPrice?,
)
