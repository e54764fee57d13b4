package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Nested parcelable singleton objects, each passing its name to the base class.
sealed class ComponentName(override val name: String) : KeyValue, Parcelable {

    @Parcelize
    object BottomNavigation : ComponentName("bottom navigation")
    @Parcelize
    object BlueFlashBar : ComponentName("blue flash bar")
    @Parcelize
    object BlueBar : ComponentName("blue bar")
    @Parcelize
    object Cart : ComponentName("cart")
    @Parcelize
    object CartSummary : ComponentName("cart summary")
    @Parcelize
    object AvailableCoupons : ComponentName("available coupons")
    @Parcelize
    object AutoRefill : ComponentName("auto refill")
    @Parcelize
    object CancelledPurchases : ComponentName("cancelled purchases")
    @Parcelize
    object CantFindItem : ComponentName("cant find item")
    /**
     * Every name here is distinct and lowercase with spaces. Reusing a string would make two
     * components indistinguishable wherever only `name` is read.
     */
    @Parcelize
    object ARCollection : ComponentName("ar collection")
    @Parcelize
    object Automatic : ComponentName("automatic")
    @Parcelize
    object CampaignOver : ComponentName("campaign over")
    @Parcelize
    object Cashback : ComponentName("cashback")
    @Parcelize
    object CashbackBanner : ComponentName("cashback banner")
    @Parcelize
    object CashbackCarousel : ComponentName("cashback carousel")
    @Parcelize
    object CashbackDetails : ComponentName("cashback details")
    @Parcelize
    object CashOutPaypal : ComponentName("cash out paypal")
    @Parcelize
    object CashOutShoppersCard : ComponentName("cash out shoppers card")
    @Parcelize
    object BrowseCoupons : ComponentName("browse coupons")
    @Parcelize
    object BrowseProducts : ComponentName("browse products")
    @Parcelize
    object ARTutorial : ComponentName("ar tutorial")
}
