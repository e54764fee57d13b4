package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {

    /**
     * Immutable [Parcelable] for modeling product information of a viewed coupon product.
     */
    @Parcelize
    data class ViewCouponProduct(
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
            val isRecipe: ProductRecipe,
            val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Immutable [Parcelable] for modeling product information of a viewed collection product.
     */
    @Parcelize
    data class ViewCollectionProduct(
            val categoryCode: List<Int>,
            val categoryDescription: List<String>,
            val name: String,
            val upc: String
    ) : ProductValueBuilder()
}
