/*
 * Starts the weekly ad circulars screen for a navigation item and marks the launch as coming from
 * the bottom navigation.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

class WeeklyAdsLaunchStrategy @Inject constructor(
    private val context: Context
) : LaunchStrategy {

    override fun launch(
        it: NavItem,
        bundle: Bundle?
    ) {
        // Launches on every call, even when this item is already selected; neither the item nor
        // the bundle is used.
        context.startActivity(
            WeeklyAdCircularsActivity.build(
                context,
                null,
                isFromBottomNav = true
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
