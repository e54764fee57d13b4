/*
 * Marks a product as monetized or not, where the monetized case needs an impression ID and may
 * carry a payload.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductKPM : Parcelable {
    @Parcelize
    object IsNotMonetized : ProductKPM()

    @Parcelize
    data class IsMonetized(val impressionID: String, val monetizationPayload: String? = null) :
        ProductKPM()
}
