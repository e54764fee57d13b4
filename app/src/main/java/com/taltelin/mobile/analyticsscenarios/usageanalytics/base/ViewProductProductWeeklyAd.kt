package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * This analytic is fired when a user views a weekly ad product.
 */
sealed class ViewProductProductWeeklyAd: Parcelable {
    /**
     * Used when this product is found in the weekly ad.
     */
    @Parcelize
    object IsFromWeeklyAd : ViewProductProductWeeklyAd()

    /**
     * These attributes are required if the product is NOT found in the weekly ad.
     *
     * @property upc Unique UPC/PLU associated with this product.
     * @property availableCoupons Number of deals available for the product, must be an integer.
     * @property deliveryEligible Shows the eligibility status of a product for delivery.
     * @property favoriteProduct Shows if the product has been marked as a favorite.
     * @property isMegaEvent Shows the presence of the megaEvent yellow tag marketing.
     * @property pickupEligible Shows the eligibility status of a product for pickup.
     * @property shipEligible Shows the eligibility status of a product for shipping.
     * @property yellowTag Shows the presence of the deal flag yellow tag marketing.
     * @property isMonetized Determines if this product is monetized.
     */
    @Parcelize
    data class IsNotFromWeeklyAd(
        val availableCoupons: Int,
        val deliveryEligible: DeliveryEligibility,
        val favoriteProduct: Boolean,
        val isMegaEvent: ProductMegaEvent,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val isMonetized: ProductKPM
    ) : ViewProductProductWeeklyAd()
}
