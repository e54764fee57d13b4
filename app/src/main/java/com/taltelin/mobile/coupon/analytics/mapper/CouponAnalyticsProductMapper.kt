package com.taltelin.mobile.coupon.analytics.mapper

import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType

/**
 * Mapper class that converts a domain product to analytics product data for coupon events.
 */
internal object CouponAnalyticsProductMapper {

    /**
     * Returns product analytics data for buildViewCoupon call.
     */
    fun buildViewCouponProduct(
        product: EnrichedProduct?,
        activeModalityType: ModalityType
    ): List<ProductValueBuilder.ViewCouponProduct>? =
        product?.let { listOf(ProductAnalyticUtil.getViewCouponProductAnalyticData(it, activeModalityType)) }

    /**
     * Returns product analytics data for buildLoadCoupon call.
     */
    fun buildLoadCouponProduct(
        product: EnrichedProduct?,
        activeModalityType: ModalityType
    ): List<ProductValueBuilder.LoadCouponProduct>? =
        product?.let { listOf(ProductAnalyticUtil.getLoadCouponProductAnalyticData(it, activeModalityType)) }
}
