/*
 * Supplies the rewards landing screen with banner-dependent labels, chooses between native and
 * webview fuel points, reports shopper-card authentication from the active customer profile, and
 * sends usage analytics. The three label properties are computed once, when the view model is
 * constructed, from the injected banner and string resources. The remaining methods read current
 * state or send a new analytics scenario each time they are called.
 */
package com.taltelin.mobile.rewards.ui

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository

import javax.inject.Inject

/**
 * View model to help manage logic for the [RewardsLandingActivity].
 */
class RewardsLandingViewModel @Inject constructor(
    val context: Context,
    val taltelinBanner: TaltelinBanner,
    val configurationComponent: ConfigurationComponent,
    val customerProfileRepository: CustomerProfileRepository,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    /**
     * Built from the banner's loyalty card program name followed by the word Rewards; for example,
     * a program name of Plus gives Plus Rewards.
     */
    val loyaltyCardRewardsTitle: String = "${taltelinBanner.loyaltyCardProgramName} Rewards"

    /**
     * One specific banner key gets its own fuel-points title string, and every other banner uses
     * the generic one.
     */
    val loyaltyRewardsName: String = if (taltelinBanner.bannerKey == Banners.FREDMEYER.bannerKey) {
        context.getString(R.string.loyalty_rewards_fuel_points_fred_meyer_title)
    } else {
        context.getString(R.string.loyalty_rewards_fuel_points)
    }

    /**
     * One specific banner key gets the donations wording, and every other banner gets the
     * community rewards wording.
     */
    val communityRewardsName: String = if (taltelinBanner.bannerKey == Banners.SMITHS.bannerKey) {
        context.getString(R.string.action_bar_inspiring_donations_description)
    } else {
        context.getString(R.string.action_bar_community_rewards_description)
    }

    /**
     * Returns false only for the same banner that has its own fuel-points title, which sends that
     * banner to the webview screen.
     */
    fun showNativeLoyaltyRewards(): Boolean {
        return taltelinBanner.bannerKey != Banners.FREDMEYER.bannerKey
    }

    fun authenticatedWithShopperCard(): Boolean {
        // A missing active profile counts as not authenticated.
        return customerProfileRepository.getActiveProfile()?.authenticatedWithShopperCard ?: false
    }

    fun sendRewardsLandingInitAppScenario() {
        val scenario = InitAppScenario(AnalyticsPageName.Menubar.RewardsMenu)
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Always tags the event with the rewards menu page, the menubar component and a flag saying
     * the user stays in the app. usageContext is wrapped as a custom context, and index is passed
     * through unchanged.
     */
    fun sendStartNavigateScenario(usageContext: String, index: Int) {
        val componentName = ComponentName.Menubar
        val scenario =
            StartNavigateScenario(AnalyticsPageName.Menubar.RewardsMenu, componentName, UsageContext.Custom(usageContext), StartNavigateExitApp.IsNotLeavingApp, index)
        analyticsManager.sendScenarioAnalytics(scenario)
    }
}
