package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

internal sealed class ProductValueBuilder : Parcelable {

    /**
     * Product details for a modified order.
     *
     * @param deliveryEligible delivery eligible for the product
     * @param megaEvent mega event for the product
     * @param name product name
     * @param numberOfUnits number of units of the product
     * @param orderRevenue order revenue for the product
     * @param pickupEligible pickup eligible for the product
     * @param productModalitySelected modality selected for purchase
     * @param salePrice sale price for the product
     * @param shipEligible ship eligible for the product
     * @param upc UPC for the product
     * @param yellowTag yellow tag for the product
     */
    @Parcelize
    internal data class ModifyOrderProduct(
        val deliveryEligible: Boolean,
        val megaEvent: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val orderRevenue: Double,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val yellowTag: Boolean,
        val allowSubs: Boolean? = null,
        val specialInstructions: Boolean? = null
    ) : ProductValueBuilder()
}
