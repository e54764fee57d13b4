package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

/**
 * Component for making a good impression in analytics.
 */
sealed class MakeAGoodImpressionComponent(val value: ComponentName) : Parcelable {
    /**
     * Espot component.
     */
    @Parcelize
    object Espot : MakeAGoodImpressionComponent(ComponentName.Espot)
    /**
     * Carousel component.
     *
     * @param carouselName String
     */
    @Parcelize
    data class Carousel(val carouselName: String) :
        MakeAGoodImpressionComponent(ComponentName.Custom(carouselName.lowercase(Locale.ROOT)))
}
