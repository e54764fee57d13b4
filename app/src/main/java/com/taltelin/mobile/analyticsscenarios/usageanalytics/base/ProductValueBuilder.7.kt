package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

abstract class ProductValueBuilder : Parcelable {

    /**
     * @param categoryCode required - category code for the product
     * @param categoryDescription required - category description for the product
     * @param deliveryEligible required - indicator if product is delivery eligible
     * @param name required - name of the product represented by the [ProductValueBuilder]
     * @param numberOfUnits required - number of units of the product represented
     * @param pickupEligible required - indicator if product is pickup eligible
     * @param productModalitySelected required - product modality selected
     * @param salePrice required - sale price of the product represented
     * @param shipEligible required - indicator if product is ship eligible
     * @param upc required - UPC of product represented by [ProductValueBuilder]
     */
    @Parcelize
    data class DisplayAlertProduct(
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

        ) : ProductValueBuilder()

    /**
     * @param categoryCode required - category code for the product
     * @param categoryDescription required - category description for the product
     * @param name required - name of the product represented by the [ProductValueBuilder]
     * @param upc required - UPC of product represented by [ProductValueBuilder]
     * @param deliveryEligible required - indicator for delivery eligibility
     * @param pickupEligible required - indicator for pickup eligibility
     * @param shipEligible required - indicator for shipping eligibility
     * @param itemOOS optional - out of stock indicator
     * @param selectedCategory optional - category in which the product is selected
     */

    @Parcelize
    data class EngageModalityDrawerProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String,
        val deliveryEligible: DeliveryEligibility,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val itemOOS: Boolean? = null,
        val selectedCategory: String? = null
    ) : ProductValueBuilder()


}
