package com.taltelin.mobile.navigation

import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.ui.navigation.VisibilityPolicy

import javax.inject.Inject

/**
 * Visibility policy that shows the nav item when the cart is enabled.
 */
class ModalityVisibilityPolicy @Inject constructor(
    private val userModalityManager: UserModalityManager
) : VisibilityPolicy {

    /**
     * Checked on every call rather than stored, so visibility follows the current cart state.
     */
    override val visible: Boolean get() {
        return userModalityManager.isCartEnabled()
    }
}
