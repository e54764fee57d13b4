package com.taltelin.mobile.analyticsscenarios.usageanalytics.base
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.ClicklistOffers
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponBrand
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponCategory
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponDescription
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponID
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponLoaded
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponNumberOfUses
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponProductsNeeded
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.CouponSavings
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.DeliveryEligibleCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.InStoreEligibleCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.KPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.TaltelinCouponID
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.Monetization
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.NumberOfItemsPerRow
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.PZNTag
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.PersonalizationObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.PickupEligibleCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.PlacementId
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.ShipEligibleCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey.SoftcoinCouponID
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.CouponObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM.IsMonetized
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM.IsNotMonetized
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponSection.IsFromCouponSection
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.AddToCartCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.AddToListCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.LoadCouponCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder.ViewCouponCoupon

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

/**
 * Writes the base coupon fields into the given object and returns that same instance, so callers
 * fill base fields first and then override.
 */
fun BaseCoupon.buildBaseCoupon(coupon: CouponObject): CouponObject =
    coupon.apply {
        couponBrand = CouponBrand(this@buildBaseCoupon.couponBrand)
        couponCategory = CouponCategory(this@buildBaseCoupon.couponCategory)
        couponDescription = CouponDescription(this@buildBaseCoupon.couponDescription)
        couponID = CouponID(this@buildBaseCoupon.couponID)
        couponNumberOfUses = CouponNumberOfUses(this@buildBaseCoupon.couponNumberOfUses)
        couponProductsNeeded = CouponProductsNeeded(this@buildBaseCoupon.couponProductsNeeded)
        couponSavings = CouponSavings(this@buildBaseCoupon.couponSavings)
    }

/**
 * Builds the analytics coupon payload.
 */
fun CouponValueBuilder.build() = CouponObject().apply {
    // Every branch runs buildBaseCoupon before its own assignments. Reordering would let the base
    // values overwrite the branch-specific ones.
    when (this@build) {
        is AddToCartCoupon -> {
            baseCoupon.buildBaseCoupon(this@apply)
            this.couponLoaded = CouponLoaded(this@build.couponLoaded)
        }
        is AddToListCoupon -> {
            baseCoupon.buildBaseCoupon(this@apply)
            this.couponLoaded = CouponLoaded(this@build.couponLoaded)
        }
        is LoadCouponCoupon -> {
            baseCoupon.buildBaseCoupon(this@apply)
            // The base step wrote couponID. Clearing it here, after that step, means the id is
            // reported only under SoftcoinCouponID.
            this.couponID = null
            this.softcoinCouponID = SoftcoinCouponID(this@build.baseCoupon.couponID)
            // A load event always reports the coupon as loaded, whatever the builder holds.
            this.couponLoaded = CouponLoaded(true)
            this.taltelinCouponID = TaltelinCouponID(this@build.taltelinCouponID)
            // The eligibility fields are set only when the modality is Displayed; otherwise they
            // keep CouponObject's defaults.
            if (this@build.isModalityDisplayed is Modalities.Displayed) {
                this.isStoreEligibleCoupon =
                    InStoreEligibleCoupon(this@build.isModalityDisplayed.inStoreEligible)
                this.pickupEligibleCoupon =
                    PickupEligibleCoupon(this@build.isModalityDisplayed.pickupEligible)
                this.deliveryEligibleCoupon =
                    DeliveryEligibleCoupon(this@build.isModalityDisplayed.deliveryEligible)
                this.shipEligibleCoupon =
                    ShipEligibleCoupon(this@build.isModalityDisplayed.shipEligible)
            }
            // clicklistOffers and numberOfItemsPerRow are filled only for IsFromCouponSection.
            if (this@build.isFromCouponSection is IsFromCouponSection) {
                this.clicklistOffers =
                    ClicklistOffers(this@build.isFromCouponSection.clicklistOffers)
                this.numberOfItemsPerRow =
                    NumberOfItemsPerRow(this@build.isFromCouponSection.numberOfItemsPerRow)
            }

            // Monetized coupons get a two-entry map, KPM true plus the placement id. Non-monetized
            // coupons get only KPM false and no placement key.
            when (this@build.isMonetized) {
                is IsMonetized -> this.kpm =
                    Monetization(
                        mapOf(
                            KPM(true).asPair(),
                            PlacementId(this@build.isMonetized.placementId).asPair()
                        )
                    )
                is IsNotMonetized -> this.kpm =
                    Monetization(mapOf(KPM(false).asPair()))
            }

            // With no pznTag, personalizationObject is left unset instead of holding a null tag.
            if (this@build.pznTag != null) {
                personalizationObject =
                    PersonalizationObject(
                        PZNTag(this@build.pznTag).asMap()
                    )
            }
        }
        is ViewCouponCoupon -> {
            baseCoupon.buildBaseCoupon(this@apply)
            // Same as the load branch: cleared after the base step so the id goes out only as
            // SoftcoinCouponID.
            this.couponID = null
            this.softcoinCouponID = SoftcoinCouponID(this@build.baseCoupon.couponID)
            this.taltelinCouponID = TaltelinCouponID(this@build.taltelinCouponID)
            // Unlike the load branch, the view event reports the builder's own couponLoaded value.
            this.couponLoaded = CouponLoaded(this@build.couponLoaded)
            if (this@build.isModalityDisplayed is Modalities.Displayed) {
                this.isStoreEligibleCoupon =
                    InStoreEligibleCoupon(this@build.isModalityDisplayed.inStoreEligible)
                this.pickupEligibleCoupon =
                    PickupEligibleCoupon(this@build.isModalityDisplayed.pickupEligible)
                this.deliveryEligibleCoupon =
                    DeliveryEligibleCoupon(this@build.isModalityDisplayed.deliveryEligible)
                this.shipEligibleCoupon =
                    ShipEligibleCoupon(this@build.isModalityDisplayed.shipEligible)
            }
            if (this@build.isFromCouponSection is IsFromCouponSection) {
                this.clicklistOffers =
                    ClicklistOffers(this@build.isFromCouponSection.clicklistOffers)
                this.numberOfItemsPerRow =
                    NumberOfItemsPerRow(this@build.isFromCouponSection.numberOfItemsPerRow)
            }

            when (this@build.isMonetized) {
                is IsMonetized -> this.kpm =
                    Monetization(
                        mapOf(
                            KPM(true).asPair(),
                            PlacementId(this@build.isMonetized.placementId).asPair()
                        )
                    )
                is IsNotMonetized -> this.kpm =
                    Monetization(mapOf(KPM(false).asPair()))
            }

            if (this@build.pznTag != null) {
                personalizationObject =
                    PersonalizationObject(
                        PZNTag(this@build.pznTag).asMap()
                    )
            }
        }
    }
}
