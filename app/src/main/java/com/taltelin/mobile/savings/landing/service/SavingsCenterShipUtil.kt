package com.taltelin.mobile.savings.landing.service

import androidx.fragment.app.FragmentManager
import com.taltelin.mobile.R
import com.taltelin.mobile.components.ShipAlertDialog
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

/**
 * Util for showing the ship alert dialog on SavingsCenter.
 */
class SavingsCenterShipUtil @Inject constructor(private val userModalityManager: UserModalityManager) {

    /**
     * Lives in the companion object, so the flag is shared by every instance and lasts for the
     * whole process, not per screen.
     */
    companion object {
        /**
         * Track if the user has seen the ship warning
         * prompt in this app session.
         */
        private var hasShownWarningPrompt = false
    }

    /**
     * Checks if the user has ship selected as their current modality.
     */
    private fun isShipSelected(): Boolean =
        ModalityType.SHIP == userModalityManager.activeModality?.modalityType

    /**
     * Displays the ship alert dialog once, if the user is shopping with the ship modality.
     *
     * @param fragmentManager Pass in getSupportFragmentManager() from the Activity or Fragment.
     */
    fun displayDialog(fragmentManager: FragmentManager) {
        if (!hasShownWarningPrompt && isShipSelected()) {
            ShipAlertDialog.build(R.string.savings).show(
                fragmentManager, "SHIP_ALERT_DIALOG"
            )
            // Set only after the dialog is shown. If ship is not selected the flag stays false, so
            // the prompt can still appear later once ship becomes active.
            hasShownWarningPrompt = true
        }
    }
}
