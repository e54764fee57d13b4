package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so every product value shape is declared here and a `when` over it can be exhaustive;
 * each subclass must itself be Parcelable.
 */
sealed class ProductValueBuilder : Parcelable {
    /**
     * Parcelize writes every constructor property, so each field type must be parcelable;
     * finalRemove and priceIncrease stay null unless passed.
     */
    @Parcelize
    data class RemoveItProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val finalRemove: Boolean? = null,
        val priceIncrease: Boolean? = null
    ) : ProductValueBuilder()
}
