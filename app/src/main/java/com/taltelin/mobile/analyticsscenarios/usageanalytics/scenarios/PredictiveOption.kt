package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Which list of the predictive search the chosen suggestion came from; value is reported as the
 * predictiveOption.
 */
sealed class PredictiveOption(val value: String) : Parcelable {
    @Parcelize
    object Historical : PredictiveOption("historical")

    @Parcelize
    object Trending : PredictiveOption("trending")

    @Parcelize
    object Autocomplete : PredictiveOption("autocomplete")
}
