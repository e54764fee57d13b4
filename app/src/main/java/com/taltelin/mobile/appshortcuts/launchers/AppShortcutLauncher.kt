/*
 * Starts the screen for a chosen shortcut from the application context. If the CCPA utility
 * reports that its disclosure must be shown, the disclosure screen opens instead, whatever the
 * shortcut. Otherwise four ids get purpose-built intents, and any other id opens the item's launch
 * class directly.
 */
package com.taltelin.mobile.appshortcuts.launchers

import android.content.Intent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.appshortcuts.domain.ShortcutItem
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loading.CCPAUtil
import com.taltelin.mobile.loading.DisclosureActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.rewards.ui.RewardsLandingActivity
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

class AppShortcutLauncher : ShortcutLaunchStrategy {

    override fun launch(taltelinContext: TaltelinContext, shortcutItem: ShortcutItem, ccpaUtil: CCPAUtil) {
        val intent = if (ccpaUtil.shouldCCPABeDisplayed()) {
            DisclosureActivity.buildLaunchIntent(taltelinContext.applicationContext)
        } else {
             // Ids with no branch here, such as "shoppingList" or "cart", reach the else branch
             // and use the item's launchClass.
             when (shortcutItem.id) {
                "myCard" -> getCardIntent(taltelinContext)
                "signIn" -> getSignInIntent(taltelinContext)
                "scanItem" -> getScanningIntent(taltelinContext)
                 "myReward" -> getRewardsIntent(taltelinContext)
                else -> Intent().setClass(taltelinContext.applicationContext, shortcutItem.launchClass)
            }
        }
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        taltelinContext.applicationContext.startActivity(intent)
    }

    private fun getRewardsIntent(taltelinContext: TaltelinContext): Intent {
        return Intent(taltelinContext.applicationContext, RewardsLandingActivity::class.java)
    }

    /**
     * With no customer profile or no loyalty card number, this falls back to the home screen
     * instead of the card screen.
     */
    private fun getCardIntent(taltelinContext: TaltelinContext): Intent {
        val customerProfile = taltelinContext.let { CustomerProfileUtil.getCustomerProfile(it) }
        return if (customerProfile?.loyaltyCardNumber == null) {
            HomeActivity.buildHomeActivityIntent(taltelinContext.applicationContext)
        } else {
            BannerLoyaltyCardActivity.buildIntent(taltelinContext.applicationContext, customerProfile.loyaltyCardNumber)
        }
    }

    private fun getScanningIntent(taltelinContext: TaltelinContext): Intent {
        return SplitWindowCaptureActivity.buildReadBarcodeIntent(taltelinContext.applicationContext, null)
    }

    /**
     * Marks the sign-in as started from an app shortcut on the welcome screen page, so analytics
     * can attribute it.
     */
    private fun getSignInIntent(taltelinContext: TaltelinContext): Intent {
        return LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
            .withAnalyticsDetails(
                SignInStartComponent.AppShortcutLauncher,
                AnalyticsPageName.HomePages.WelcomeScreen
            )
            .create()
    }
}
