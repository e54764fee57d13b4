/*
 * Describes one list addition as one of three Parcelable variants, so it can pass between Android
 * components: a product with category, price, eligibility and flag details, a freeform entry with
 * no data, or a weekly-ad entry with categories only.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class AddToListInput : Parcelable {

    /**
     * Only upc has a default (null), so callers may leave it out.
     */
    @Parcelize
    data class Product(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val favoriteProduct: Boolean,
        val initialAdd: Boolean,
        val isMonetized: ProductKPM,
        val isMegaEvent: ProductMegaEvent,
        val minimumQuantity: Int,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String? = null,
        val yellowTag: Boolean
    ) : AddToListInput()

    /**
     * As an object, every freeform addition shares this single instance.
     */
    @Parcelize
    object Freeform : AddToListInput()

    @Parcelize
    data class WeeklyAd(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>
    ) : AddToListInput()
}
