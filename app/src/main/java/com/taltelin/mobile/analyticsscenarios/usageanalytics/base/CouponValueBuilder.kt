package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

/**
 *  Base class for passing properties to the coupon scenarios.
 */
sealed class CouponValueBuilder {
    /**
     * Additional properties for view coupon method.
     *
     * @property baseCoupon The base properties for the coupon tracking.
     * @property isFromCouponSection Is the modality displayed within the coupon section
     * @property isMonetized Is the coupon monetization coupon or not
     * @property isModalityDisplayed The modality displayed for the coupon
     */
    data class ViewCouponCoupon(
        val baseCoupon: BaseCoupon,
        val couponLoaded: Boolean,
        val isFromCouponSection: CouponSection,
        val isMonetized: CouponKPM,
        val isModalityDisplayed: Modalities,
        val pznTag: String,
        val taltelinCouponID: String
    ) : CouponValueBuilder()
    /**
     * Additional properties for Add to Cart coupon method.
     *
     * @property baseCoupon The base properties for the coupon tracking.
     */
    data class AddToCartCoupon(
        val baseCoupon: BaseCoupon,
        val couponLoaded: Boolean
    ) : CouponValueBuilder()
    /**
     * Additional properties for Add to List coupon method.
     *
     * @property baseCoupon The base properties for the coupon tracking.
     */
    data class AddToListCoupon(
        val baseCoupon: BaseCoupon,
        val couponLoaded: Boolean
    ) : CouponValueBuilder()

    /**
     * Additional properties for Load coupon method.
     *
     * @property baseCoupon The base properties for the coupon tracking.
     * @property isFromCouponSection Is the modality displayed within the coupon section
     * @property isMonetized Is the coupon monetization coupon or not
     * @property isModalityDisplayed The modality displayed for the coupon
     */
    data class LoadCouponCoupon(
        val baseCoupon: BaseCoupon,
        val isFromCouponSection: CouponSection,
        val isMonetized: CouponKPM,
        val isModalityDisplayed: Modalities,
        val pznTag: String,
        val taltelinCouponID: String
    ) : CouponValueBuilder()
}
