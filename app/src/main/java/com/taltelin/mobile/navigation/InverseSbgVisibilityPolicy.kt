package com.taltelin.mobile.navigation

import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.ui.navigation.VisibilityPolicy

import javax.inject.Inject

/**
 * Shows the nav item when SBG should not be shown on the bottom navigation.
 */
class InverseSbgVisibilityPolicy @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher
) : VisibilityPolicy {

    /**
     * Negates the switcher's check, so this item shows exactly when SBG is kept off the bottom
     * navigation.
     */
    override val visible: Boolean get() {
        return !inStoreSwitcher.shouldShowSBGOnBottomNavigation()
    }
}
