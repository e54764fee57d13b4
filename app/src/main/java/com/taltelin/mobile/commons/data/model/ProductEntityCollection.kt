package com.taltelin.mobile.commons.data.model

import com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductCouponEntity
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity
import com.taltelin.mobile.commons.data.entity.ProductImageEntity
import com.taltelin.mobile.commons.data.entity.ProductLocationEntity
import com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity

/**
 * Model class to hold all persistable product related entities
 */
data class ProductEntityCollection(
    val productBasicDetails: List<ProductBasicDetailEntity>,
    val productDivStores: List<ProductDivStoreEntity>,
    val productImages: List<ProductImageEntity> = emptyList(),
    val productCoupons: List<ProductCouponEntity> = emptyList(),
    val productMonetizationDetails: List<ProductMonetizationDetailEntity> = emptyList(),
    val productLocationDetails: List<ProductLocationEntity> = emptyList(),
    val productFulfilmentDetails: List<ProductFulfilmentDetailsEntity> = emptyList(),
    val productFulfillmentOptions: List<ProductFulfillmentOptionEntity> = emptyList(),
    val productStoreAttributes: List<ProductStoreAttributesEntity> = emptyList(),
    val productAvailabilityMessages: List<ProductAvailabilityMessageEntity> = emptyList()
)
