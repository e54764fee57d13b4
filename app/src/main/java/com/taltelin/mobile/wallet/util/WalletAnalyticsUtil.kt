/*
 * Sends wallet-screen analytics when the user starts to add or edit a card. Each method builds a
 * StartNavigateScenario on the MyWallet page under the MyAccount component, marked as staying in
 * the app, and hands it to the analytics manager. The two methods differ only in the custom usage
 * context string.
 */
package com.taltelin.mobile.wallet.util

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

class WalletAnalyticsUtil @Inject constructor(
    val taltelinContext: TaltelinContext,
    val analyticsManager: AnalyticsManager
) {
    /**
     * Fires as the add-card flow begins. The literal usage context string is what reporting sees,
     * so changing its wording changes the reported value.
     */
    fun startNavigateMyWalletAdd() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.MyWallet,
                componentName = ComponentName.MyAccount,
                usageContext = UsageContext.Custom("add credit or debit card"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Same scenario as the add event except for the usage context, so the two actions can be told
     * apart on the same page.
     */
    fun startNavigateMyWalletEdit() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.MyWallet,
                componentName = ComponentName.MyAccount,
                usageContext = UsageContext.Custom("edit card"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

}
