package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable product values for analytics. SubmitOrderProduct holds the
 * order details for a product.
 */
sealed class ProductValueBuilder : Parcelable {

    /**
     * Parcelize builds the parcel code from these constructor properties, so each property type
     * must itself be parcelable. Callers that omit the last two get a non-marketplace item and a
     * null ship method.
     */
    @Parcelize
    data class SubmitOrderProduct(
        val deliveryEligible: Boolean,
        val ebtEligible: Boolean,
        val megaEvent: ProductMegaEvent,
        val name: String,
        val numberOfUnits: Int,
        val orderRevenue: Double,
        val pickupEligible: Boolean,
        val productModalitySelected: SubmitOrderProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val yellowTag: Boolean,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem,
        val shipMethod: String? = null,
    ) : ProductValueBuilder()
}
