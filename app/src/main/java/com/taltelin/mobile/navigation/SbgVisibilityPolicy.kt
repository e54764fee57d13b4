package com.taltelin.mobile.navigation

import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * Shows the nav item when SBG is to be shown on the bottom navigation.
 */
class SbgVisibilityPolicy @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher
) : VisibilityPolicy {

    override val visible: Boolean
        get() = inStoreSwitcher.shouldShowSBGOnBottomNavigation()
}
