/*
 * Closed set of Parcelable components a tip submission can come from, each fixing its
 * ComponentName through the sealed base constructor.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

sealed class SubmitTipComponent(val componentName: ComponentName) : Parcelable {

    @Parcelize
    object CheckoutStep3 : SubmitTipComponent(componentName = ComponentName.CheckoutStep3)

    /**
     * Reason lists default to empty, so callers may pass only the rating and problem count.
     */
    @Parcelize
    data class DeliveryFeedback(
        val experienceRating: AnalyticsObject.ExperienceRating,
        val numItemProblems: Int,
        val complaintReason: List<String> = emptyList(),
        val poorServiceReason: List<String> = emptyList()
    ) : SubmitTipComponent(componentName = ComponentName.DeliveryFeedback)
}
