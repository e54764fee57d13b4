package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.annotation.SuppressLint
import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * This is a sealed class that defines all components used for form field abandonment analytics
 */
@SuppressLint("ParcelCreator")
sealed class FormFieldAbandonmentComponent(val value: ComponentName) : Parcelable {
    /**
     * Sealed, so only these components can be reported as abandoned forms. Each is a stateless
     * object, so no fields are parcelled.
     */
    @Parcelize
    object CreateAccount : FormFieldAbandonmentComponent(ComponentName.CreateAccount)

    @Parcelize
    object AccountSummary : FormFieldAbandonmentComponent(ComponentName.AccountSummary)
}
