/*
 * Extension functions that turn a BaseCoupon into the payload for each coupon analytics event. The
 * view, load, add-to-cart and add-to-list payloads all start from
 * CouponAnalyticsMapper.toAnalyticsBaseCoupon, so they share its fallback values. The view and
 * load payloads also take their section, monetization and modality records from that mapper. The
 * two cash-back payloads copy the coupon fields directly and write out the same fallbacks again,
 * so changing the mapper's fallbacks does not change them.
 */
package com.taltelin.mobile.coupon.analytics.mapper

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCashBackInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCashBackInfo
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * These extension functions convert domain coupon objects to usageanalytics coupon analytics
 * objects.
 */

internal fun BaseCoupon.toAnalyticsViewCoupon(
    isPickupAndDeliveryToggleEnabled: Boolean?,
    spanCount: Int?,
    isModalityDisplayed: Boolean = false
): CouponValueBuilder.ViewCouponCoupon {
    // pznTag and taltelinCouponID are always sent as empty strings. couponLoaded comes from
    // addedToCard. isModalityDisplayed defaults to false, which always gives
    // Modalities.NotDisplayed, whatever the coupon's modalities are.
    return CouponValueBuilder.ViewCouponCoupon(
        baseCoupon = CouponAnalyticsMapper.toAnalyticsBaseCoupon(this),
        couponLoaded = this.addedToCard,
        isFromCouponSection = CouponAnalyticsMapper.buildCouponSection(
            isPickupAndDeliveryToggleEnabled, spanCount
        ),
        isMonetized = CouponAnalyticsMapper.toAnalyticsMonetization(this),
        isModalityDisplayed = CouponAnalyticsMapper.toModalitiesDisplayed(
            this,
            isModalityDisplayed
        ),
        pznTag = "",
        taltelinCouponID = ""
    )
}

internal fun BaseCoupon.toAnalyticsLoadCoupon(
    isPickupAndDeliveryToggleEnabled: Boolean?,
    spanCount: Int?,
    isModalityDisplayed: Boolean = false,
    selectedCategory: String? = null
): CouponValueBuilder.LoadCouponCoupon {
    // Carries the same fields as the view payload except couponLoaded.
    return CouponValueBuilder.LoadCouponCoupon(
        baseCoupon = CouponAnalyticsMapper.toAnalyticsBaseCoupon(this),
        isFromCouponSection = CouponAnalyticsMapper.buildCouponSection(
            isPickupAndDeliveryToggleEnabled, spanCount
        ),
        isMonetized = CouponAnalyticsMapper.toAnalyticsMonetization(this),
        isModalityDisplayed = CouponAnalyticsMapper.toModalitiesDisplayed(
            this,
            isModalityDisplayed
        ),
        pznTag = "",
        taltelinCouponID = ""
    )
}

/**
 * Carries only the base record and the loaded flag, with no section, monetization or modality
 * data.
 */
internal fun BaseCoupon.toAnalyticsAddToCartCoupon(): CouponValueBuilder.AddToCartCoupon {
    return CouponValueBuilder.AddToCartCoupon(
        baseCoupon = CouponAnalyticsMapper.toAnalyticsBaseCoupon(this),
        couponLoaded = addedToCard
    )
}

/**
 * Has the same shape as the add-to-cart payload, built for the add-to-list event.
 */
internal fun BaseCoupon.toAnalyticsAddToListCoupon(): CouponValueBuilder.AddToListCoupon {
    return CouponValueBuilder.AddToListCoupon(
        baseCoupon = CouponAnalyticsMapper.toAnalyticsBaseCoupon(this),
        couponLoaded = addedToCard
    )
}

internal fun BaseCoupon.toAnalyticsLoadCashBackCoupon(): LoadCashBackInfo {
    // Missing or unparsable counts and savings fall back to -1, and commas are stripped from the
    // description, as in toAnalyticsBaseCoupon.
    return LoadCashBackInfo(
        brand = this.brandName ?: "",
        categories = this.categories ?: emptyList(),
        description = this.description?.replace(",", "") ?: "",
        id = this.id,
        numberOfUses = this.redemptionsAllowed?.toIntOrNull() ?: -1,
        productsNeeded = this.requirementQuantity ?: -1,
        savings = this.savings ?: -1.0
    )
}

internal fun BaseCoupon.toAnalyticsViewCashBackCoupon(): ViewCashBackInfo {
    // Maps the same fields as the load cash-back payload, plus isLoaded taken from addedToCard.
    return ViewCashBackInfo(
        brand = this.brandName ?: "",
        categories = this.categories ?: emptyList(),
        description = this.description?.replace(",", "") ?: "",
        id = this.id,
        isLoaded = this.addedToCard,
        numberOfUses = this.redemptionsAllowed?.toIntOrNull() ?: -1,
        productsNeeded = this.requirementQuantity ?: -1,
        savings = this.savings ?: -1.0
    )
}
