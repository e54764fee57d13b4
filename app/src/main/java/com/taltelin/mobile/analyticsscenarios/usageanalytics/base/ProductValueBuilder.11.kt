package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {
    // Product details reported together with the item that was removed
    @Parcelize
    data class RemoveAndContinueProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String?,
        val removedItem: AnalyticsObject.ProductToolValue? = null
    ) : ProductValueBuilder()
}
