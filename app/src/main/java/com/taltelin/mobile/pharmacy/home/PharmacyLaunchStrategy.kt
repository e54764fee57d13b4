/*
 * Opens the pharmacy home screen above a reset home screen. It builds a HomeActivity intent and
 * starts it together with the pharmacy home intent, so both land in one back stack.
 */
package com.taltelin.mobile.pharmacy.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

class PharmacyLaunchStrategy @Inject constructor(
    val context: Context
) : LaunchStrategy {

    override fun launch(it: NavItem, bundle: Bundle?) {
        val rootActivity = Intent(context, HomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and drops what sits above
            // it. NEW_TASK lets the injected Context start an activity even when it is not an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // In startActivities the last intent ends up on top, so pressing back from pharmacy home
        // returns to HomeActivity.
        context.startActivities(
            arrayOf(
                rootActivity,
                PharmacyHomeActivity.buildPharmacyHomeActivity(context)
            )
        )
    }
}
