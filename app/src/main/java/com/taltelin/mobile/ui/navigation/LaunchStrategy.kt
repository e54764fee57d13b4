package com.taltelin.mobile.ui.navigation

import android.os.Bundle

/**
 * What happens when a navigation item is chosen.
 */
interface LaunchStrategy {
    fun launch(navItem: NavItem, arguments: Bundle?)
}
