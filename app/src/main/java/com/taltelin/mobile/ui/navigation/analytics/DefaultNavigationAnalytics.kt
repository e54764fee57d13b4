/*
 * Turns a tapped drawer or bottom bar item into one usage analytics event and hands it to
 * NavigateAnalyticsHelper. Both public methods take the same path: build a usage context string
 * from the item, then branch on the kind of navItem. An in-app NavigationItem becomes a
 * start-navigate event, and an ExternalLink becomes an exit-app event that carries a URL. Drawer
 * and bottom bar calls differ only in the component and page names they report.
 */
package com.taltelin.mobile.ui.navigation.analytics

import android.content.Context
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy
import com.taltelin.mobile.ui.navigation.ExternalLink
import com.taltelin.mobile.ui.navigation.NavigationItem
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu
import javax.inject.Inject

class DefaultNavigationAnalytics @Inject constructor(
    private val context: Context,
    private val analyticsHelper: NavigateAnalyticsHelper
) : NavigationAnalytics {

    override fun sendHamburgerNavigationAnalytic(item: NavigationMenu.Item) {
        val usageContext = NavigationAnalytics.buildUsageContext(context, item)
        // Only NavigationItem and ExternalLink targets post an event here. The in-app branch wraps
        // the usage context in UsageContext.Custom itself, while the external branch passes the
        // raw string and lets the helper wrap it.
        when (item.navItem) {
            is NavigationItem -> {
                startNavigateAnalytic(
                    item.rank,
                    ComponentName.Menubar,
                    UsageContext.Custom(usageContext),
                    AnalyticsPageName.Menubar.More
                )
            }
            is ExternalLink -> {
                // The URL comes from the item's launch strategy only when that strategy is a
                // CustomTabLaunchStrategy. For any other strategy the safe cast yields null, and
                // the helper then reports an empty URL.
                sendExitAppAnalytics(
                    (item.launchStrategy as? CustomTabLaunchStrategy)?.buildUrl(item.navItem),
                    ComponentName.Menubar,
                    usageContext,
                    AnalyticsPageName.Menubar.More,
                    item.rank
                )
            }
        }
    }

    override fun sendBottomBarNavigationAnalytics(item: BottomNavigation.Item) {
        val usageContext = NavigationAnalytics.buildUsageContext(context, item)
        when (item.navItem) {
            is NavigationItem -> {
                startNavigateAnalytic(
                    item.rank,
                    ComponentName.BottomNavigation,
                    UsageContext.Custom(usageContext),
                    AnalyticsPageName.Menubar.BottomNavigation
                )
            }
            is ExternalLink -> {
                sendExitAppAnalytics(
                    (item.launchStrategy as? CustomTabLaunchStrategy)?.buildUrl(item.navItem),
                    ComponentName.BottomNavigation,
                    usageContext,
                    AnalyticsPageName.Menubar.BottomNavigation,
                    item.rank
                )
            }
        }
    }

    private fun sendExitAppAnalytics(
        url: String?,
        componentName: ComponentName,
        usageContext: String,
        pageName: AnalyticsPageName,
        itemIndex: Int
    ) {
        // For example, the first item, with rank 0, is posted as 1; startNavigateAnalytic applies
        // the same shift.
        analyticsHelper.postExternalLinkEvent(
            usageContext,
            componentName, url,
            pageName,
            // Analytics expects 1 based ranking
            itemIndex + 1
        )
    }

    private fun startNavigateAnalytic(
        rank: Int,
        componentName: ComponentName,
        usageContext: UsageContext,
        pageName: AnalyticsPageName
    ) {
        analyticsHelper.postStartNavigateEvent(
            usageContext,
            componentName,
            pageName,
            // Analytics expects 1 based ranking
            rank + 1
        )
    }
}
