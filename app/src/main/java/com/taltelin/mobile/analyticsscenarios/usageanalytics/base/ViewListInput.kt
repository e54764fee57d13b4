/*
 * Defines the inputs a view-list analytics event can carry as a closed set of three Parcelable
 * variants, so they can travel through Android parcels.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * This sealed class represents the possible inputs for a view list
 * event in usage analytics.
 *
 */

@Suppress("LongParameterList")
sealed class ViewListInput : Parcelable {

    @Parcelize
    object Freeform : ViewListInput()

    /**
     * Describes one product by its category lists, its sale price, its UPC and three fulfilment
     * flags.
     */
    @Parcelize
    data class Product(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val pickupEligible: Boolean,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
    ) : ViewListInput()

    /**
     * Carries only the category lists, with no price or fulfilment data.
     */
    @Parcelize
    data class WeeklyAd(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>
    ) : ViewListInput()
}
