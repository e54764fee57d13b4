/*
 * Sends navigation analytics for menu and bottom bar taps and skips blacklisted item ids. The
 * shopping list item gets its own view list scenario, built from the active list's products, the
 * number of lists and whether the active list is the default one. Every other item goes to the
 * default analytics unchanged. The two shopping list scenarios differ in page, component and usage
 * context, and each is sent through a different channel.
 */
package com.taltelin.mobile.navigation.analytics

import android.content.Context
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analytics.events.transforms.viewListAnalyticProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewListScenario
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.analytics.DefaultNavigationAnalytics
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigation
import com.taltelin.mobile.ui.navigation.drawer.NavigationMenu
import javax.inject.Inject

/**
 * Implements the navigation analytics interface around the default implementation, so callers keep
 * one entry point while the shopping list item is handled here.
 */
class NavigationAnalyticsWrapper @Inject constructor(
    private val defaultNavigationAnalytics: DefaultNavigationAnalytics,
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val shoppingListRepository: ShoppingListRepository
) : NavigationAnalytics {
    // Nav item ids for which no navigation analytics are sent
    private val shouldSendBlacklist = listOf(28)

    /**
     * The blacklist check runs first, so id 28 sends nothing from the menu, not even through the
     * default path.
     */
    override fun sendHamburgerNavigationAnalytic(item: NavigationMenu.Item) {
        if (shouldSendNavigationAnalytics(item)) {
            when (item.id) {
                // shopping list nav item
                19 -> {
                    sendShoppingListHamburgerNavigationAnalytic(item)
                }
                else -> {
                    defaultNavigationAnalytics.sendHamburgerNavigationAnalytic(item)
                }
            }
        }
    }

    /**
     * Routes bottom bar items the same way the menu handler routes menu items.
     */
    override fun sendBottomBarNavigationAnalytics(item: BottomNavigation.Item) {
        if (shouldSendNavigationAnalytics(item)) {
            when (item.id) {
                // shopping list nav item
                19 -> {
                    sendShoppingListBottomBarNavigationAnalytics(item)
                }
                else -> {
                    defaultNavigationAnalytics.sendBottomBarNavigationAnalytics(item)
                }
            }
        }
    }

    /**
     * The usage context is built from the menu item itself, unlike the bottom bar event, which
     * uses the fixed view list context.
     */
    private fun sendShoppingListHamburgerNavigationAnalytic(item: NavigationMenu.Item) {
        val usageContext = NavigationAnalytics.buildUsageContext(context, item)
        val shoppingListItems = shoppingListRepository.fetchAllItemsInActiveList()
            .map { it.viewListAnalyticProduct() }
        // Recorded through Telemetry rather than the analytics manager. itemIndex is one-based, so
        // rank 0 is reported as 1, and products is null, not an empty list, when the active list
        // has no items.
        Telemetry.record(
            ViewListScenario(
                pageName = AnalyticsPageName.Menubar.More,
                component = ComponentName.Menubar,
                usage = UsageContext.Custom(usageContext),
                itemIndex = item.rank + 1,
                numberOfLists = getListSize(),
                primaryList = isPrimaryList(),
                products = shoppingListItems.takeUnless { it.isEmpty() }
            ),
        )
    }

    private fun sendShoppingListBottomBarNavigationAnalytics(item: BottomNavigation.Item) {
        val shoppingListItems = shoppingListRepository.fetchAllItemsInActiveList()
            .map { it.viewListAnalyticProduct() }
        analyticsManager.sendScenarioAnalytics(
            ViewListScenario(
                pageName = AnalyticsPageName.Menubar.BottomNavigation,
                component = ComponentName.BottomNavigation,
                usage = UsageContext.ViewList,
                itemIndex = item.rank + 1,
                numberOfLists = getListSize(),
                primaryList = isPrimaryList(),
                products = shoppingListItems.takeUnless { it.isEmpty() }
            )
        )
    }

    /**
     * Items whose id appears in the blacklist get no event at all.
     */
    private fun shouldSendNavigationAnalytics(item: NavItem) =
        item.id !in shouldSendBlacklist

    /**
     * A null list collection reports zero lists.
     */
    private fun getListSize() = shoppingListRepository.allShoppingLists?.size ?: 0

    /**
     * Reports whether the active list is flagged as the default list.
     */
    private fun isPrimaryList() = shoppingListRepository.activeList.defaultList
}
