package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize
import java.util.Locale

// Page-name hierarchy of onboarding, campaign, AR scanning and dashboard pages.
// Each page name is a key-value pair whose value is a fixed or lowercased page path.
sealed class AnalyticsPageName(override val value: String) : KeyValue, Parcelable {
    /**
     * Every page name reports under this one key.
     */
    override val key: String = "pageName"

    sealed class Onboarding(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object OnboardingPage : Onboarding(pageName = "app:onboarding")
    }

    sealed class CampaignOver(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object CampaignOver : AnalyticsPageName.CampaignOver(pageName = "app:campaign:over")
    }

    sealed class ARCircularScanningPage(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object ARScanHomePage : ARCircularScanningPage(pageName = "app:ar-scan:home")

        @Parcelize
        class ARTutorialPages(private val pageTitle: String) : ARCircularScanningPage(pageName = "app:ar-scan:tutorial:${pageTitle.lowercase(Locale.getDefault())}")

        @Parcelize
        class ConsecutiveARPages(private val pageTitle: String) : ARCircularScanningPage(pageName = "app:ar-scan:${pageTitle.lowercase(Locale.getDefault())}")
    }

    sealed class Dashboard(val pageName: String) : AnalyticsPageName(value = pageName) {
        @Parcelize
        object Home : Dashboard(pageName = "app:dashboard:home")

        @Parcelize
        class ConsecutiveDashboardPages(
            private val pageTitle: String
        ) : Dashboard(
            pageName = "app:dashboard:${pageTitle.lowercase(Locale.getDefault())}"
        )
    }
}
