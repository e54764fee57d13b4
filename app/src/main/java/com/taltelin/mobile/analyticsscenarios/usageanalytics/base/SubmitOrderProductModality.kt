package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * Sealed class used to represent a product modality that is being submitted as part of an order.
 *
 * @property selectedModality the corresponding [AnalyticsObject.ProductModality] relative to the
 * modality we are representing here.
 */
sealed class SubmitOrderProductModality(val selectedModality: AnalyticsObject.ProductModality) :
    Parcelable {

    /**
     * Only Pickup and Delivery override these with non-null values, so Ship and InStore always
     * report null for both, meaning the choice doesn't apply to that modality rather than false.
     */
    open val allowSubstitutes: Boolean? = null
    /**
     * A Boolean flag, not the instruction text itself, so the submission carries only whether
     * instructions were given.
     */
    open val specialInstructions: Boolean? = null

    /**
     * Pickup product modality sent with order submission
     */
    @Parcelize
    data class Pickup(
        override val allowSubstitutes: Boolean,
        override val specialInstructions: Boolean
    ) : SubmitOrderProductModality(AnalyticsObject.ProductModality.Pickup)

    /**
     * Delivery product modality sent with order submission
     */
    @Parcelize
    data class Delivery(
        override val allowSubstitutes: Boolean,
        override val specialInstructions: Boolean
    ) : SubmitOrderProductModality(AnalyticsObject.ProductModality.Delivery)

    /**
     * Ship product modality sent with order submission
     */
    @Parcelize
    object Ship : SubmitOrderProductModality(AnalyticsObject.ProductModality.Ship)

    /**
     * InStore product modality sent with order submission
     */
    @Parcelize
    object InStore : SubmitOrderProductModality(AnalyticsObject.ProductModality.InStore)
}
