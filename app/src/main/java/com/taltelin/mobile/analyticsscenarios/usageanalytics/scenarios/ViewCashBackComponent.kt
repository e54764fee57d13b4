package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Used in [ViewCashBackDealScenario]
 * Determines with which component a user interacts when a user
 * views a cash back deal.
 */
sealed class ViewCashBackComponent(val component: ComponentName) : Parcelable {

    /**
     * Each case is a fixed object, so every subtype always carries the same component name;
     * Parcelable lets it travel in a Bundle.
     */
    @Parcelize
    object Cashback : ViewCashBackComponent(ComponentName.Cashback)

    @Parcelize
    object MyCashback : ViewCashBackComponent(ComponentName.MyCashback)
}
