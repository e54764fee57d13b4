/*
 * Espot components are Parcelable, and each one maps to the analytics ComponentName reported for
 * it.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import java.util.Locale

import kotlinx.android.parcel.Parcelize

sealed class EspotComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object Espot : EspotComponent(ComponentName.Espot)
    /**
     * Lowercasing with Locale.ROOT keeps the name the same on every device locale, so "Summer"
     * becomes "summer".
     */
    @Parcelize
    data class Carousel(val carouselName: String) : EspotComponent(ComponentName.Custom(carouselName.lowercase(Locale.ROOT)))
}
