/*
 * Room result type that reads one product's basic detail row and joins its related image, coupon
 * and monetization rows by matching each child's product_upc to the parent's upc.
 */
package com.taltelin.mobile.commons.data.model

import androidx.room.Embedded
import androidx.room.Relation
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductCouponEntity
import com.taltelin.mobile.commons.data.entity.ProductImageEntity
import com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity

/**
 * Images form a list; coupon and monetization stay null when no row matches.
 */
data class ProductInfo(
    @Embedded
    val productBasicDetail: ProductBasicDetailEntity,
    @Relation(
        parentColumn = "upc",
        entityColumn = "product_upc"
    )
    val productImages: List<ProductImageEntity>,
    @Relation(
        parentColumn = "upc",
        entityColumn = "product_upc"
    )
    val couponDetails: ProductCouponEntity?,
    @Relation(
        parentColumn = "upc",
        entityColumn = "product_upc"
    )
    val monetization: ProductMonetizationDetailEntity?
)
