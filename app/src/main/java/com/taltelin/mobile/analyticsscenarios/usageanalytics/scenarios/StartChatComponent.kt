/*
 * Lists the places a chat can start as parcelable singletons, each carrying its ComponentName in
 * value so it can travel in Android parcels.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class StartChatComponent(val value: ComponentName) : Parcelable {

    @Parcelize
    object SellerMessaging : StartChatComponent(ComponentName.SellerMessaging)

    @Parcelize
    object ContactUs : StartChatComponent(ComponentName.ContactUs)
}
