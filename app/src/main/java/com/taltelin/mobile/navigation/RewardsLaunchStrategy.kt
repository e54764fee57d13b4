/*
 * Opens the loyalty rewards screen from navigation, unless the item being launched is already the
 * selected one. It starts the activity from an injected Context, which needs
 * FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP reuses an existing rewards screen by closing the screens
 * above it.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.SelectedNavigationItem
import javax.inject.Inject

/**
 * Opens the loyalty rewards screen.
 */
class RewardsLaunchStrategy @Inject constructor(
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem
) : LaunchStrategy {

    override fun launch(navItem: NavItem, arguments: Bundle?) {
        // Choosing the item that is already selected does nothing, so the screen is not opened on
        // top of itself.
        if (navItem.id != selectedNavigationItem.id) {
            context.startActivity(
                Intent(context, LoyaltyRewardsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
