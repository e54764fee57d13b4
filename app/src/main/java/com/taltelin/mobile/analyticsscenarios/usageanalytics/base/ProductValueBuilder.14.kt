package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

// Base type for the parcelable product value holders used by analytics events.
internal sealed class ProductValueBuilder : Parcelable {

    /**
     * Collection of product properties related to the Select Product Modality Event.
     *
     * @param upc A string representing the product's UPC.
     * @param name A string holding the product's name.
     * @param deliveryEligible A boolean value indicating whether the product is eligible for delivery.
     * @param pickupEligible A boolean value indicating whether the product is eligible for pickup.
     * @param shipEligible A boolean value indicating whether the product is eligible for shipping.
     * @param categoryCode A list of integers holding the product's category codes.
     * @param categoryDescription A list of strings holding the product's category description.
     * @param salePrice The product's sale price.
     * @param numberOfUnits An integer representing the number of units.
     * @param newModality The product modality after the update.
     * @param currentModality The product modality before the update.
     */
    @Parcelize
    data class SelectProductModalityProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val currentModality: AnalyticsObject.ProductModality,
        val deliveryEligible: Boolean,
        val name: String,
        val newModality: AnalyticsObject.ProductModality,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Collection of product properties related to Share Items Event
     *
     * @param upc A string representing the product's UPC.
     * @param category The product's category code.
     * @param categoryDescription The product's category description.
     * @param name The product's name.
     */
    @Parcelize
    data class ShareItemsProduct(
        val category: Int,
        val categoryDescription: String,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()
}
