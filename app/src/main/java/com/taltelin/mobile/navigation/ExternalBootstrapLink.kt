package com.taltelin.mobile.navigation

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.ui.navigation.ExternalLink
import com.taltelin.mobile.ui.navigation.NavigationItem

/**
 * Extends ExternalLink by including a reference to a feature
 * in bootstrap.
 */
class ExternalBootstrapLink(
    navigationItem: NavigationItem,
    val bootstrapFeature: BootstrapFeatureWrapper.BootstrapFeature
) : ExternalLink(
    navigationItem,
    0
)
