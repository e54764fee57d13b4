/*
 * Declares how drawer and bottom bar taps are reported, plus helpers that turn an item's title
 * into the usage context string.
 */
package com.taltelin.mobile.ui.navigation.analytics

import android.content.Context
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu
import java.util.Locale

interface NavigationAnalytics {

    fun sendHamburgerNavigationAnalytic(
        item: NavigationMenu.Item
    )

    fun sendBottomBarNavigationAnalytics(
        item: BottomNavigation.Item
    )

    companion object {

        fun buildUsageContext(context: Context, item: BottomNavigation.Item): String {
            return context.getString(item.titleRes)
                .lowercase(Locale.getDefault())
        }

        fun buildUsageContext(context: Context, item: NavigationMenu.Item): String {
            // The lowercase call applies only to the getString fallback, so an analyticsTitle
            // keeps its case. The group header is then prefixed: for example, header "more" and
            // title "Help" give "more_help".
            val usageContext = item.analyticsTitle ?: context.getString(item.titleRes)
                .lowercase(Locale.getDefault())
            return item.group.analyticHeader + "_" + usageContext
        }
    }
}
