package com.taltelin.mobile.commons.data.model

import androidx.room.Embedded
import androidx.room.Relation

import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity

/**
 * Class to combine Product details with Yellow tag details.
 * Relation is set on "product_divstore_id"
 * @param yellowTagEntity YellowTagEntity for loading of information saved to allow easy access to yellow tag details
 * @param productDetail Product details fetched from [ProductDivStoreEntity]
 */
data class YellowTagProduct (
    @Embedded
    val yellowTagEntity: YellowTagEntity,
    @Relation(
        parentColumn = "product_divstore_id",
        entityColumn = "product_divstore_id",
        entity = ProductDivStoreEntity::class
    )
    val productDetail: ProductDetail
)
