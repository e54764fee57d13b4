/*
 * Records whether a product came from a mega event, with that event's details string when it did.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductMegaEvent : Parcelable {
    @Parcelize
    object IsNotFromMegaEvent : ProductMegaEvent()

    @Parcelize
    data class IsFromMegaEvent(val megaEventDetails: String) : ProductMegaEvent()
}
