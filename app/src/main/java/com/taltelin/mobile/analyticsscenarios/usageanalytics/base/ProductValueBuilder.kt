package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

// Sealed base for the product values reported by the usage analytics.
sealed class ProductValueBuilder : Parcelable {

    @Parcelize
    data class AcceptAndContinueProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val priceIncrease: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean
    ) : ProductValueBuilder()

}
