package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsPageName(override val name: String) : KeyValue, Parcelable {

    /**
     * Menu bar and "more" menu pages.
     */
    sealed class Menubar(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Names are colon-joined paths starting at "app:", with child pages extending their
         * parent's path.
         */
        @Parcelize
        object BottomNavigation : Menubar("app:menubar")

        @Parcelize
        object More : Menubar("app:more")

        @Parcelize
        object MoreApps : Menubar("app:more:apps")

        @Parcelize
        object RewardsMenu : Menubar("app:more:rewards")

        @Parcelize
        object GiftCardMall : Menubar("app:giftcardmall")

        @Parcelize
        object GiftCardBalance : Menubar("app:giftcardmall:gift-card-balance")

        @Parcelize
        object CustomerService : Menubar("app:customercomments")

        @Parcelize
        object AppFeedback : Menubar("app:opinionlab")

        @Parcelize
        object FamilyOfStores : Menubar("app:family-of-stores")

        @Parcelize
        object Recipes : Menubar("app:recipes")

        @Parcelize
        object MyPlusCard : Menubar("app:my-plus-card")

        @Parcelize
        object ScanPlusCard : Menubar("app:my-plus-card:scan-card")
    }

    /**
     * app:collections
     */
    sealed class Collections(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * The classes below lowercase their inputs, for example "Weekly" and "Top Picks" give
         * "app:collections:weekly:top picks". Spaces are kept.
         */
        @Parcelize
        object BlueCards : Collections("app:collections:blue-cards")

        /**
         * app:collections:[sub-section]
         */
        @Parcelize
        class SubsectionCollectionsPages(private val subSection: String) :
            Collections("app:collections:${subSection.toLowerCase()}")

        /**
         * app:collections:[sub-section]:[page title]
         */
        @Parcelize
        class ConsecutiveCollectionsPages(private val subSection: String, private val pageTitle: String) :
            Collections("app:collections:${subSection.toLowerCase()}:${pageTitle.toLowerCase()}")
    }
}
