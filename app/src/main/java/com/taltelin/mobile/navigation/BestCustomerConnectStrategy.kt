/*
 * Opens BestCustomerConnectActivity from the injected Context when a nav item using this strategy
 * is launched.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import com.taltelin.mobile.bestCustomerConnect.view.BestCustomerConnectActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

/**
 * Launches the [BestCustomerConnectActivity].
 */
class BestCustomerConnectStrategy @Inject constructor(
    private val context: Context

) : LaunchStrategy {
    override fun launch(it: NavItem, bundle: Bundle?) {
        // NEW_TASK is required when the injected Context is not an Activity; CLEAR_TOP reuses an
        // existing instance and finishes the activities above it instead of stacking another copy.
        context.startActivity(BestCustomerConnectActivity(context)
            .addFlags(FLAG_ACTIVITY_NEW_TASK)
            .addFlags(FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
