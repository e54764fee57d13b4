package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * enum that defines the possible source of where the article is viewed
 */
sealed class ViewArticleComponent(val component: ComponentName) : Parcelable {
    @Parcelize
    object ScannedItems : ViewArticleComponent(ComponentName.ScannedItems)

    @Parcelize
    object ScanCode : ViewArticleComponent(ComponentName.ScanCode)
}
