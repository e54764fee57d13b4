package com.taltelin.mobile.navigation

import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject

/**
 * This visibility policy is used to determine if an item should be visible based on the user's authentication state
 */
class AuthenticatedVisibilityPolicy @Inject constructor(
    private val userComponent: TaltelinUserManagerComponent
) : VisibilityPolicy {
    /**
     * Read on each access, so sign-in and sign-out change visibility without recreating the
     * policy.
     */
    override val visible: Boolean
        get() = userComponent.isAuthenticated
}
