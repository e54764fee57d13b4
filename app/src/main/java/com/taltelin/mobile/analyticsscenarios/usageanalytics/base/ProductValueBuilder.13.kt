package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {

    // Parcelable data holder of a scanned item's coupon, category, eligibility,
    // name, UPC and flag details.
    @Parcelize
    data class ScanItemProduct (
        val availableCoupons: Int,
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val itemWeightNeeded: Boolean,
        val isMegaEvent: ProductMegaEvent,
        val name: String,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val isMonetized: ProductKPM
    ) : ProductValueBuilder()

}
