package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so a when over these variants can be exhaustive; each variant must also be Parcelable.
 */
sealed class ProductValueBuilder : Parcelable {
    /**
     * Parcelize writes every constructor property, so each property type must itself be
     * parcelable.
     */
    @Parcelize
    data class LoadCouponProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val isMegaEvent: ProductMegaEvent,
        val name: String,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val isMonetized: ProductKPM,
        val isRecipe: LoadCouponProductRecipe,
        val pznTag: String? = null
    ) : ProductValueBuilder()

}
