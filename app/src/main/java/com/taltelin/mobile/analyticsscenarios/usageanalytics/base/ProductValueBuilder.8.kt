package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

abstract class ProductValueBuilder : Parcelable {

    @Parcelize
    data class FindNewItemProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val itemReference: String,
        val name: String,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * UnavailableInternalSearch must itself be parcelable for this to compile.
     */
    @Parcelize
    data class InternalSearchProduct(
        val isUnavailableItem: UnavailableInternalSearch
    ) : ProductValueBuilder()
}
