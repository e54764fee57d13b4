/*
 * Closed set of components that can trigger a send-email event, each bound to a ComponentName;
 * @Parcelize lets a choice travel in Android bundles.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class SendEmailComponent(val component: ComponentName) : Parcelable {
    @Parcelize object InstacartAccount : SendEmailComponent(ComponentName.InstacartAccount)
    @Parcelize object ForgotPassword : SendEmailComponent(ComponentName.ForgotPassword)
}
