/*
 * Tells analytics which of four components a filter ran on. Each case is a parcelable object
 * fixing one ComponentName, read through value, and since the class is sealed a when over it needs
 * no else branch.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * The component whose items a filter was applied to.
 */
sealed class FilterItemsComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object Coupons : FilterItemsComponent(ComponentName.Coupons)

    @Parcelize
    object MyCoupons : FilterItemsComponent(ComponentName.MyCoupons)

    @Parcelize
    object BrowseCoupons : FilterItemsComponent(ComponentName.BrowseCoupons)

    @Parcelize
    object CommunityRewards : FilterItemsComponent(ComponentName.CommunityRewards)
}
