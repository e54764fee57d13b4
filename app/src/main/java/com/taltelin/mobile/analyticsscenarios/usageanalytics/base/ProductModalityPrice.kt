/*
 * Pairs the selected shopping modality with the selected product modality in one Parcelable value,
 * so the two can be passed through a Parcel together.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductModalityPrice(
    val shoppingModalitySelected: AnalyticsObject.ShoppingModality,
    val productModalitySelected: AnalyticsObject.ProductModality
) : Parcelable
