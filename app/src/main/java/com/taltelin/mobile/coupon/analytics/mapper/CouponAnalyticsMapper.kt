/*
 * Turns a domain coupon into the parts of an analytics coupon event: a flat base record with
 * fallback values, a monetization record, a modality display record and a coupon-section record.
 * The monetization and modality records read fields found only on Coupon, so both go through
 * getCoupon. When the coupon is some other BaseCoupon, both return their "not" variant. The
 * section record depends only on its two arguments.
 */
package com.taltelin.mobile.coupon.analytics.mapper

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponSection
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Modalities
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BaseCoupon as AnalyticsBaseCoupon

/**
 * Mapper class that converts a domain coupon to analytics coupon objects.
 */
internal object CouponAnalyticsMapper {

    /**
     * Casts BaseCoupon to Coupon. Returns null if this can't be cast.
     */
    fun getCoupon(baseCoupon: BaseCoupon): Coupon? {
        return baseCoupon as? Coupon
    }

    /**
     * Converts [BaseCoupon] to [AnalyticsBaseCoupon] analytics object.
     */
    fun toAnalyticsBaseCoupon(baseCoupon: BaseCoupon): AnalyticsBaseCoupon {
        // Absent fields become "", an empty list or -1, so -1 marks an unknown count or savings.
        // Commas are removed from the description, so "Buy 2, save 1" becomes "Buy 2 save 1".
        // redemptionsAllowed is parsed from text: "3" gives 3, and text that is not an Int gives
        // -1.
        return AnalyticsBaseCoupon(
            couponBrand = baseCoupon.brandName ?: "",
            couponCategory = baseCoupon.categories ?: emptyList(),
            couponDescription = baseCoupon.description?.replace(",", "") ?: "",
            couponID = baseCoupon.id,
            couponNumberOfUses = baseCoupon.redemptionsAllowed?.toIntOrNull() ?: -1,
            couponProductsNeeded = baseCoupon.requirementQuantity ?: -1,
            couponSavings = baseCoupon.savings ?: -1.0
        )
    }

    /**
     * Returns information about coupon monetization.
     */
    fun toAnalyticsMonetization(baseCoupon: BaseCoupon): CouponKPM {
        // A null anywhere along the chain ends in IsNotMonetized: not a Coupon, no
        // monetizationDetails or no placementId.
        return getCoupon(baseCoupon)?.monetizationDetails?.placementId?.let {
            CouponKPM.IsMonetized(
                placementId = it
            )
        } ?: CouponKPM.IsNotMonetized
    }

    /**
     * Returns if the coupon's modalities are displayed.
     */
    fun toModalitiesDisplayed(
        baseCoupon: BaseCoupon,
        isModalityDisplayed: Boolean
    ): Modalities {
        if (isModalityDisplayed) {
            getCoupon(baseCoupon)?.let {
                // The return inside these inline let blocks exits the whole function. For example,
                // modalities holding PICKUP and DELIVERY give Displayed(false, true, true, false)
                // for in-store, pickup, delivery and ship.
                it.modalities?.let { modalities ->
                    return Modalities.Displayed(
                        inStoreEligible = modalities.contains(ModalityType.IN_STORE),
                        pickupEligible = modalities.contains(ModalityType.PICKUP),
                        deliveryEligible = modalities.contains(ModalityType.DELIVERY),
                        shipEligible = modalities.contains(ModalityType.SHIP)
                    )
                }
            }
            // Reached when the coupon is not a Coupon or its modalities are null.
            return Modalities.NotDisplayed
        }
        return Modalities.NotDisplayed
    }

    fun buildCouponSection(
        isPickupAndDeliveryToggleEnabled: Boolean?,
        spanCount: Int?
    ): CouponSection {
        // Both values must be present. (true, 2) gives IsFromCouponSection with two items per row,
        // while (false, null) gives IsNotFromCouponSection.
        return if (isPickupAndDeliveryToggleEnabled != null && spanCount != null) {
            CouponSection.IsFromCouponSection(
                clicklistOffers = isPickupAndDeliveryToggleEnabled,
                numberOfItemsPerRow = spanCount
            )
        } else {
            CouponSection.IsNotFromCouponSection
        }
    }
}
