/*
 * Lists the screens a scan-item event can come from, as a sealed set of parcelable singletons that
 * can be passed through a Bundle or Intent. Each object wraps its matching ComponentName in value,
 * so reporting code reads the name from whichever object it receives.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class ScanItemComponent(val value: ComponentName) : Parcelable {

    // Scan item component values
    @Parcelize
    object InternalSearch : ScanItemComponent(ComponentName.InternalSearch)

    @Parcelize
    object RegularsSearch : ScanItemComponent(ComponentName.RegularsSearch)

    @Parcelize
    object CreateAccount : ScanItemComponent(ComponentName.CreateAccount)

    @Parcelize
    object ScanBagGo : ScanItemComponent(ComponentName.ScanBagGo)

    @Parcelize
    object ScanCode : ScanItemComponent(ComponentName.ScanCode)
}
