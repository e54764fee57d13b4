package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Used to describe a page we're tracking.
 *
 * @property pageName The name of the page.
 */
sealed class AnalyticsPageName(open val pageName: String) : KeyValue, Parcelable {
    /**
     * The pages associated with the ScanBag/Go experience.
     */
    sealed class ScanBagGo(final override val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Scan bag / go tutorial
         */
        @Parcelize
        object Tutorial : ScanBagGo("app:sbg:tutorial")

        /**
         * Scan bag / go info page of the bag icon
         */
        @Parcelize
        object InfoScreen : ScanBagGo("app:sbg:info")

        /**
         * Pin screen for adding to cart in scan bag / go
         */
        @Parcelize
        object PinEntry : ScanBagGo("app:pin")

        /**
         * Scan bag / go checkout options
         */
        @Parcelize
        object CheckoutOptions : ScanBagGo("app:checkout:options")

        /**
         * Item fallout page for scan bag/go
         */
        @Parcelize
        object ItemFallout : ScanBagGo("app:checkout:sbg:item-fallout")

        /**
         * Submit order to weigh page for scan bag/go
         */
        @Parcelize
        object SubmitOrder : ScanBagGo("app:checkout:sbg:review")

        /**
         * Cart page for scan bag/go
         */
        @Parcelize
        object CartSummary : ScanBagGo("app:checkout:item-summary")

        /**
         * Weigh items intermediate page for scan bag/go
         */
        @Parcelize
        object WeighItems : ScanBagGo("app:checkout:weigh-items")

        /**
         * Not every ScanBagGo value carries an "sbg" segment ("app:pin", "app:scale-pairing"), so
         * group pages by their sealed subclass, never by parsing the string.
         */
        @Parcelize
        /**
         * Scale pairing
         */
        object ScalePairing : ScanBagGo("app:scale-pairing")

        /**
         * Submit Order Response page after a successful transfer
         */

        @Parcelize
        object TransferSuccess : ScanBagGo("app:checkout:transfer-success")

        @Parcelize
        /**
         * Order complete page
         */
        object OrderConfirmation : ScanBagGo("app:checkout:sbg:complete")
    }

    /**
     * The pages associated with financial services.
     */
    sealed class FinancialServices(final override val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * pageName is final in each branch, so the constructor argument is the only place a page's
         * reported name is set.
         */
        @Parcelize
        object PaymentRewardsCard : FinancialServices("app:payment-rewards-card")
    }
}
