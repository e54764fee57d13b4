/*
 * Opens a custom tab whose entire URL is the bootstrap value of the item's feature, so the parent
 * strategy's base URL is never built.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import dagger.Reusable
import javax.inject.Inject

/**
 * Handles the additional urls used for external urls set via bootstrap.
 */
@Reusable
class BootstrapCustomTabLaunchStrategy @Inject constructor(
    context: Context,
    private val configurationComponent: ConfigurationComponent
) :
    CustomTabLaunchStrategy(context) {
    override fun buildUrl(it: NavItem): String {
        // Only ExternalBootstrapLink items can use this strategy; any other NavItem throws
        // ClassCastException here.
        val link = (it as ExternalBootstrapLink).bootstrapFeature
        return configurationComponent.getBootstrapFeatureValue(link)
    }
}
