package com.taltelin.mobile.ui.navigation

import android.os.Bundle

/**
 * For a nav item that does nothing on launch.
 */
public object DoNothingLaunchStrategy : LaunchStrategy {

    /**
     * Deliberately empty: the item and its arguments are ignored.
     */
    override fun launch(navItem: NavItem, arguments: Bundle?) {
    }
}
