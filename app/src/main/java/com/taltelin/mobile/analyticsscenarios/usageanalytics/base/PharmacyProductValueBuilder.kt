/*
 * Holds the Parcelable input for a pharmacy product analytics value, which the build extension
 * turns into a PharmacyProductObject.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

sealed class PharmacyProductValueBuilder : Parcelable {

    /**
     * Both optional flags default to null, and build still wraps a null flag in its analytics key.
     */
    @Parcelize
    data class AddAScriptProduct(
        val fulfillmentType: AnalyticsObject.FulfillmentType,
        val numberOfRx: Int,
        val prescriptionType: PharmacyPrescriptionType,
        val orderAndRefill: Boolean? = null,
        val easyOpenLids: Boolean? = null
    ) : PharmacyProductValueBuilder()
}
