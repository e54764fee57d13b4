/*
 * Pairs a favourite row with its product's full detail: Room reads FavoritesEntity columns from
 * the query row, then loads ProductDetail by matching product_divstore_id.
 */
package com.taltelin.mobile.commons.data.model

import androidx.room.Embedded
import androidx.room.Relation
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity

data class FavoritesProduct(
    @Embedded
    val favoritesEntity: FavoritesEntity,
    @Relation(
        entity = ProductDivStoreEntity::class,
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id"
    )
    val productDetail: ProductDetail
)
