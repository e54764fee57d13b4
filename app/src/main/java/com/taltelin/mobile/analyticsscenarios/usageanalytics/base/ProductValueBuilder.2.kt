package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so every product shape is declared in this file and a `when` over it can be exhaustive;
 * Parcelable lets instances travel inside a Bundle or Intent.
 */
sealed class ProductValueBuilder : Parcelable {
    // Parcelable product details reported when special instructions are added to a product.
    @Parcelize
    data class AddSpecialInstructionsProduct(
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
}
