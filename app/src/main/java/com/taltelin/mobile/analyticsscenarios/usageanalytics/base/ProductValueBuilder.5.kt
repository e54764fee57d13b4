package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

// Parcelable product types CheckItemsProduct and CompleteFlowProduct, each holding the data for one product line.
sealed class ProductValueBuilder : Parcelable {
    @Parcelize
    data class CheckItemsProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String? = null
    ) : ProductValueBuilder()

    /**
     * Unlike CheckItemsProduct, upc is required here and has no default.
     */
    @Parcelize
    data class CompleteFlowProduct(
        val exchangeMethod: AnalyticsObject.ExchangeMethod,
        val exchangeReason: String,
        val exchangeStatus: AnalyticsObject.ExchangeStatus,
        val name: String,
        val numberOfUnits: Int,
        val salePrice: Double,
        val upc: String
    ) : ProductValueBuilder()
}
