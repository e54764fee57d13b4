package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

abstract class ProductValueBuilder: Parcelable {

    @Parcelize
    data class UpdateItemAvailabilityProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Same fields as UpdateItemAvailabilityProduct plus marketplaceItem, which defaults to
     * IsNotMarketplaceItem, so callers that omit it report the product as not a marketplace item.
     */
    @Parcelize
    data class ViewCartProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem
    ) : ProductValueBuilder()

}
