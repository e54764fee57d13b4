package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so a when over these product kinds stays exhaustive; Parcelable lets one pass through a
 * Bundle.
 */
sealed class ProductValueBuilder : Parcelable {

    /* Below different implementations of ProductValueBuilder are declared. */
    @Parcelize
    data class ViewLeftoversProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Parcelize writes each property, so ViewListInput must also be parcelable.
     */
    @Parcelize
    data class ViewListProduct(val name: String, val numberOfUnits: Int, val listInput: ViewListInput) : ProductValueBuilder()

    @Parcelize
    data class ViewInfoProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()
}
