package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

// Parcelable singleton objects, one per named analytics component.
sealed class ComponentName(val name: String): KeyValue, Parcelable {

    @Parcelize
    object Rewards: ComponentName("rewards")

    @Parcelize
    object Savings: ComponentName("savings")

    @Parcelize
    object ScanBagGo: ComponentName("scan bag go")

    @Parcelize
    object ScanBagGoModal: ComponentName("scan bag go modal")

    @Parcelize
    object ScanBagGoCheckout: ComponentName("scan bag go checkout")

    @Parcelize
    object ScanBagGoInfo: ComponentName("scan bag go info")

    @Parcelize
    object ReviewOrder: ComponentName("review order")

    @Parcelize
    object ReviewRequest: ComponentName("review request")

    @Parcelize
    object RxCart: ComponentName("rx cart")

    /**
     * Only the trailing number in name separates the three steps, so keep each string distinct.
     */
    @Parcelize
    object RxCheckoutStep1: ComponentName("rx checkout step 1")

    @Parcelize
    object RxCheckoutStep2: ComponentName("rx checkout step 2")

    @Parcelize
    object RxCheckoutStep3: ComponentName("rx checkout step 3")

    @Parcelize
    object ReserveTime: ComponentName("reserve time")

    @Parcelize
    object ReservationsModal: ComponentName("reservations modal")

    @Parcelize
    object SaleItems: ComponentName("sale items")

    @Parcelize
    object ScanCode: ComponentName("scan code")

    @Parcelize
    object ScannedItems: ComponentName("scanned items")

    @Parcelize
    object SeasonalCollections: ComponentName("seasonal collections")

    @Parcelize
    object SecurityQuestions: ComponentName("security questions")

    @Parcelize
    object ScalePairing: ComponentName("scale pairing")
}
