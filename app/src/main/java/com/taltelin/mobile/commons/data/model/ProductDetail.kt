/*
 * Gathers a product's store-level record and its related rows through Room relations. Room fills
 * the embedded ProductDivStoreEntity from the query row, then runs one extra lookup per relation.
 * Each lookup is keyed by product_divstore_id, except productInfo, which matches product_upc to
 * upc in ProductBasicDetailEntity. FavoritesProduct nests this class, so favourite lookups get the
 * same related data.
 */
package com.taltelin.mobile.commons.data.model

import androidx.room.Embedded
import androidx.room.Relation
import com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity
import com.taltelin.mobile.commons.data.entity.ProductLocationEntity
import com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity

/**
 * List relations hold every matching row, while productInfo and storeAttributes are single objects
 * that take one matching row each.
 */
data class ProductDetail(
    @Embedded
    val productDivStoreEntity: ProductDivStoreEntity,
    @Relation(
        entity = ProductBasicDetailEntity::class,
        parentColumn = "product_upc",
        entityColumn = "upc"
    )
    val productInfo: ProductInfo,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val productLocations: List<ProductLocationEntity>?,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val fulfillmentDetails: List<ProductFulfilmentDetailsEntity>,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val fulfillmentOptions: List<ProductFulfillmentOptionEntity>?,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val storeAttributes: ProductStoreAttributesEntity,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val availabilityMessages: List<ProductAvailabilityMessageEntity> = emptyList()
)
