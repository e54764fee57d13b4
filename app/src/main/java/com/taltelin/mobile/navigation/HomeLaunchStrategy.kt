/*
 * Starts the home screen when a navigation item other than the selected one is chosen. It opens
 * the in-store V3 home when that feature toggle is on and the standard home otherwise.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.instore.v3.ui.InStoreHomeV3Activity
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.SelectedNavigationItem
import javax.inject.Inject

class HomeLaunchStrategy @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher,
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem,
    private val configurationComponent: ConfigurationComponent
) : LaunchStrategy {

    override fun launch(it: NavItem, bundle: Bundle?) {
        // Choosing the item that is already selected does nothing, so tapping Home while on Home
        // starts no new activity.
        if (it.id != selectedNavigationItem.id) {
            // The toggle is read on every launch, so a change takes effect on the next tap.
            val intent =
                Intent(
                    context, if (configurationComponent
                            .isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_STORE_MODE_V3)
                    ) InStoreHomeV3Activity::class.java else HomeActivity::class.java
                )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK allows starting from a non-activity Context; CLEAR_TOP returns to an
            // existing home activity in the task by closing those above it.
            context.startActivity(intent)
        }
    }
}
