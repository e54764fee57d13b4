package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Analytics key-value item naming the component an event comes from; each
// object is a parcelable singleton carrying its reported value.
sealed class ComponentName(override val value: String) : KeyValue, Parcelable {

    /**
     * Parcelize on an object restores the existing singleton, so identity and `when` checks still
     * match after passing through a Bundle. The reported value is set independently of the
     * object's name.
     */
    @Parcelize
    object ARCircularDashboard : ComponentName("dashboard - my rewards history")

    /**
     * Every subclass reports under this same key and differs only in value, so two components with
     * equal value strings would be indistinguishable in analytics.
     */
    override val key: String = "componentName"

    @Parcelize
    object AccountCommunications : ComponentName("account communications")

    @Parcelize
    object AccountSummary : ComponentName("account summary")

    @Parcelize
    object AddAddress : ComponentName("add address")

    @Parcelize
    object AddAllCart : ComponentName("add all cart")

    @Parcelize
    object AddAllRegulars : ComponentName("add all regulars")

    @Parcelize
    object AddItemsToOrder : ComponentName("add items to order")

    @Parcelize
    object AddPlusCard : ComponentName("add plus card")

    @Parcelize
    object Address : ComponentName("address")

    @Parcelize
    object AddressAlert : ComponentName("address alert")

    @Parcelize
    object AddressBook : ComponentName("address book")

    @Parcelize
    object AddToListModal : ComponentName("add to list modal")

    @Parcelize
    object AdScanner : ComponentName("ad scanner")

    @Parcelize
    object AllDepartmentSearch : ComponentName("all department search")

    @Parcelize
    object AppLaunch : ComponentName("app launch")

    @Parcelize
    object AppleSignIn : ComponentName("apple sign in")

    @Parcelize
    object AppReopen : ComponentName("app reopen")

    @Parcelize
    object AppShortcutLauncher : ComponentName("app shortcut launcher")

    @Parcelize
    object AppVersionAlert : ComponentName("app version alert")

    @Parcelize
    object ARCircular : ComponentName("ar circular")
}
