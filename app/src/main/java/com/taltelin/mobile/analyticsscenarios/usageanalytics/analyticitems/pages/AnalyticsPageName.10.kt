package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Nested page-name groups for analytics. Each leaf is a parcelable singleton that
// carries its page name string.
sealed class AnalyticsPageName(
    override val value: String?
) : KeyValue, Parcelable {

    /**
     * Every leaf shares this key, so each page yields the pair ("pageName", its string); only the
     * value tells pages apart.
     */
    override val key: String
        get() = "pageName"

    /**
     * Page names for the cashback functionality
     */
    sealed class Cashback(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Page name for the list of all cashback
         */
        @Parcelize
        object AllCashback : Cashback("app:cashback:list:cashback")

        /**
         * Page name for the list of my cashback
         */
        @Parcelize
        object MyCashback : Cashback("app:cashback:list:mycashback")

        /**
         * Page name for a cashback detail screen
         */
        @Parcelize
        object CashbackDetails : Cashback("app:cashback:detail")

        /**
         * The onboarding steps differ only by their numeric suffix, step1 to step3, one per
         * screen.
         */
        @Parcelize
        object CashbackOnboardingStep1 : Cashback("app:cashback:onboarding:step1")

        @Parcelize
        object CashbackOnboardingStep2 : Cashback("app:cashback:onboarding:step2")

        @Parcelize
        object CashbackOnboardingStep3 : Cashback("app:cashback:onboarding:step3")
    }

    /**
     * Page names for the cashout functionality
     */
    sealed class Cashout(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * Page name for the cashout amount view
         */
        @Parcelize
        object CashoutAmount : Cashout("app:cashout:amount")

        /**
         * Page name for the cashout confirmation view
         */
        @Parcelize
        object CashoutConfirm : Cashout("app:cashout:confirm")

        /**
         * Page name for the cashout success view
         */
        @Parcelize
        object CashoutSuccess : Cashout("app:cashout:success")
    }

    /**
     * Page names for savings center functionality
     */
    sealed class SavingsCenter(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * This bare "app:savings" is the prefix the other savings-center names extend.
         */
        @Parcelize
        object Savings : SavingsCenter("app:savings")

        @Parcelize
        object SavingsOverview : SavingsCenter("app:savings:overview")

        @Parcelize
        object Registration : SavingsCenter("app:savings:registration")

        @Parcelize
        object Coupons : SavingsCenter("app:savings:coupons")

        @Parcelize
        object WeeklyAds : SavingsCenter("app:savings:weeklyads")

        /**
         * Not the same page as Cashback.AllCashback: this one is "app:savings:cashback", the other
         * "app:cashback:list:cashback".
         */
        @Parcelize
        object CashBack : SavingsCenter("app:savings:cashback")
    }

    /**
     * Page names for the checkout flow
     */
    sealed class Checkout(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * The ship and pickup names differ only in the segment after "app:checkout:".
         */
        @Parcelize
        object ShipFulfillment : Checkout("app:checkout:ship:fulfillment")

        @Parcelize
        object PickupFulfillment : Checkout("app:checkout:pickup:fulfillment")
    }
}
