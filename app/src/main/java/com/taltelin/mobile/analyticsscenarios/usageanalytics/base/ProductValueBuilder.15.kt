package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {

    /**
     * Omitting marketplaceItem reports the product as not a marketplace item, and omitting
     * shipMethod leaves it null.
     */
    @Parcelize
    data class StartCheckoutProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val numberOfUnits: Int,
        val productModalitySelected: StartCheckoutProductModality,
        val salePrice: Double,
        val upc: String,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem,
        val shipMethod: String? = null
    ) : ProductValueBuilder()

    @Parcelize
    data class SubmitFeedbackProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()
}
