/*
 * Opens the cart screen from a navigation item and tags the analytics component and page name by
 * where the tap came from.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

class CartLaunchStrategy @Inject constructor(private val context: Context) : LaunchStrategy {

    override fun launch(it: NavItem, bundle: Bundle?) {
        // A null bundle or a missing MORE_MENU key counts as false, so that launch is attributed
        // to the bottom navigation.
        val isFromMenuBar = bundle?.getBoolean("MORE_MENU") ?: false

        // Both analytics values switch on the same flag, so a More-menu launch always pairs
        // Menubar with Menubar.More.
        val intent = CartActivity.buildIntent(
            context = context,
            viewCartComponent = if (isFromMenuBar) {
                ViewCartComponent.Menubar
            } else {
                ViewCartComponent.BottomNavigation
            },
            pageName = if (isFromMenuBar) {
                AnalyticsPageName.Menubar.More
            } else {
                AnalyticsPageName.Menubar.BottomNavigation
            }
        )
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK allows starting from a non-activity Context; CLEAR_TOP reuses a cart activity
        // already in the task by closing those above it.
        context.startActivity(intent)
    }
}
