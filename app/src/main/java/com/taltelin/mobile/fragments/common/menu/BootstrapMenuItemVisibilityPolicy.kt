package com.taltelin.mobile.fragments.common.menu

import android.view.View
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext

/**
 * Shows the item while the bootstrap feature is enabled; read on every call, so the item follows
 * bootstrap refreshes.
 */
class BootstrapMenuItemVisibilityPolicy(private val feature: BootstrapFeature) : MenuItemVisibilityPolicy {

    override fun getVisibility(taltelinContext: TaltelinContext): Int =
        if (ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext, feature)) View.VISIBLE else View.GONE
}
