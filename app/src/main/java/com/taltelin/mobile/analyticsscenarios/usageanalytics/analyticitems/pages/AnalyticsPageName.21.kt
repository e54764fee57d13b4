package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * The base class takes pageName but does not store it. Each nested sealed group stores it as its
 * own val, so code must hold a group type to read pageName. Being sealed, every page name is
 * declared in this file, which lets a when over these types be exhaustive.
 */
sealed class AnalyticsPageName(pageName: String) : KeyValue, Parcelable {

    /**
     * The object Rewards shares this class's name, so its supertype is written as
     * AnalyticsPageName.Rewards to mean this sealed class rather than the object.
     */
    sealed class Rewards(val pageName: String) : AnalyticsPageName(pageName) {
        // Rewards Page
        @Parcelize
        object Rewards : AnalyticsPageName.Rewards("app:rewards")

        // Rewards Welcome Page
        @Parcelize
        object RewardsSplash : AnalyticsPageName.Rewards("app:rewards:welcome")

        // Rewards Transactions
        @Parcelize
        object RewardsTransactions : AnalyticsPageName.Rewards("app:rewards:transactions")

        // Rewards Activity
        @Parcelize
        object RewardsActivity : AnalyticsPageName.Rewards("app:rewards:activity")

        // Rewards Detail
        @Parcelize
        object RewardsDetail : AnalyticsPageName.Rewards("app:rewards:detail")

        // Rewards - About Rewards
        @Parcelize
        object RewardsAboutRewards : AnalyticsPageName.Rewards("app:rewards:about")

        @Parcelize
        object CommunityRewards : AnalyticsPageName.Rewards("app:rewards:community-rewards")
    }

    /**
     * No member here shares the group's name, so the bare BestCustomerConnect supertype is
     * unambiguous.
     */
    sealed class BestCustomerConnect(val pageName: String) : AnalyticsPageName(pageName) {
        // Scan Code
        @Parcelize
        object ScanCode : BestCustomerConnect("app:best-customer:scan")

        // How It Works
        @Parcelize
        object HowItWorks : BestCustomerConnect("app:best-customer:how-it-works")

        // History
        @Parcelize
        object History : BestCustomerConnect("app:best-customer:history")
    }

    /**
     * The object DeliveryFeedback shares this class's name, so its supertype is written as
     * AnalyticsPageName.DeliveryFeedback, as in Rewards.
     */
    sealed class DeliveryFeedback(val pageName: String) : AnalyticsPageName(pageName) {
        // Delivery Feedback
        @Parcelize
        object DeliveryFeedback : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback")

        // Problems With Items
        @Parcelize
        object ProblemsWithItems : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:problems-with-items")

        // Leave Comments
        @Parcelize
        object LeaveComments : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:leave-comments")

        // Report Poor Service
        @Parcelize
        object ReportPoorService : AnalyticsPageName.DeliveryFeedback("app:deliver-feedback:report-poor-service")
    }

    sealed class Reservation(val pageName: String) : AnalyticsPageName(pageName) {
        // Shopping: Reservation Details
        @Parcelize
        object ShoppingReservationDetails : Reservation("app:reservation-details")
    }

    sealed class Test(val pageName: String) : AnalyticsPageName(pageName) {
        // Test Page
        @Parcelize
        object TestScreen : Test("app:test:testpage")
    }
}
