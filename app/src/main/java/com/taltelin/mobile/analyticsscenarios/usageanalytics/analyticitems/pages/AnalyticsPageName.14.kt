package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Analytics page names, grouped by feature: each page is a parcelable singleton
// object that carries a fixed page-name string.
sealed class AnalyticsPageName(
	value: String
): KeyValue, Parcelable {

	/**
	 * The private constructor lets only the objects nested here extend ModifyOrder, so its pages
	 * are exactly this list.
	 */
	sealed class ModifyOrder private constructor(
		val pageName: String
	): AnalyticsPageName(pageName) {
    @Parcelize
    object Review : ModifyOrder("app:modifyorder:review")

    @Parcelize
    object SignIn : ModifyOrder("app:modifyorder:signin")

    @Parcelize
    object Complete : ModifyOrder("app:modifyorder:complete")

    @Parcelize
    object ConfirmChanges : ModifyOrder("app:modifyorder:confirm-changes")

    @Parcelize
    object Payment : ModifyOrder("app:modifyorder:payment")

    @Parcelize
    object QuestionsAboutMyOrder : ModifyOrder("app:modifyorder:questions-about-order")

    @Parcelize
    object AddItemsToOrder : ModifyOrder("app:modifyorder:add-items")

    /**
     * The fulfillment type (pickup, delivery or ship) sits before the final segment, so the three
     * fallout pages differ only in that segment.
     */
    @Parcelize
    object ItemFalloutPickup : ModifyOrder("app:modifyorder:pickup:item-fallout")

    @Parcelize
    object ItemFalloutDelivery : ModifyOrder("app:modifyorder:delivery:item-fallout")

    @Parcelize
    object ItemFalloutShip : ModifyOrder("app:modifyorder:ship:item-fallout")
	}

	/**
	 * Every Rx page name starts with "app:myprescriptions", and MyPrescriptions uses that prefix
	 * alone.
	 */
	sealed class Rx private constructor(
		val pageName: String
	): AnalyticsPageName(pageName) {
    @Parcelize
    object MyPrescriptions : Rx("app:myprescriptions")
    @Parcelize
    object AddScript : Rx("app:myprescriptions:add-script")
    @Parcelize
    object RxCart : Rx("app:myprescriptions:rx-cart")
    /**
     * The checkout step number is part of the page-name string.
     */
    @Parcelize
    object CheckoutStep1 : Rx("app:myprescriptions:checkout-step-1")
    @Parcelize
    object CheckoutStep2 : Rx("app:myprescriptions:checkout-step-2")
    @Parcelize
    object CheckoutStep3 : Rx("app:myprescriptions:checkout-step-3")
    @Parcelize
    object OrderConfirmation : Rx("app:myprescriptions:order-confirmation")
	}
}
