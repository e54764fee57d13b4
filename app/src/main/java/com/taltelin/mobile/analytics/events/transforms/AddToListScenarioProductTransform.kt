/*
 * Builds the analytics values for adding a product to a list, and the filter value for a filter
 * search result. The product value is handed to ProductAnalyticUtil. The coupon list is built in
 * two steps: baseCoupons picks the product's coupons, and analyticsAddToListCoupons maps each of
 * them to its analytics form.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsAddToListCoupon
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.modality.ModalityType

@JvmOverloads
fun EnrichedProduct.toAnalyticsAddToListProduct(
    initialAdd: Boolean,
    modalityType: ModalityType,
    itemReference: String? = null,
    numberOfUnits: Int = 1,
    selectedCategory: String? = null,
    recipe: ProductRecipe.IsRecipe? = null
): ProductValueBuilder.AddToListProduct = ProductAnalyticUtil.buildAddToListProduct(
    this,
    modalityType,
    initialAdd,
    recipe ?: ProductRecipe.IsNotRecipe,
    selectedCategory,
    itemReference,
    numberOfUnits
)

// Associated coupons win when present; otherwise fall back to the most relevant coupon.
val EnrichedProduct.baseCoupons: List<BaseCoupon>?
    get() = couponDetails
        ?.associatedCoupons
        ?.takeIf { it.isNotEmpty() }
        ?: couponDetails
            ?.mostRelevantCoupon
            ?.let { listOf(it) }

/**
 * The result is null when baseCoupons is null. Otherwise it holds at least one coupon, because an
 * empty associated list falls back to a single most relevant coupon or to null.
 */
val EnrichedProduct.analyticsAddToListCoupons: List<CouponValueBuilder.AddToListCoupon>?
    get() = baseCoupons
        ?.map(BaseCoupon::toAnalyticsAddToListCoupon)

/**
 * Every filter result becomes IsFromFilter, carrying its filter choices and options unchanged.
 */
fun FilterDataResult.addToListFilter(): AddToListFilter =
    AddToListFilter.IsFromFilter(filterChoices, filterOptions)
