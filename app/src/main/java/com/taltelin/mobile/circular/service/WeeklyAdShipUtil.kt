package com.taltelin.mobile.circular.service

import androidx.fragment.app.FragmentManager
import com.taltelin.mobile.R
import com.taltelin.mobile.components.ShipAlertDialog
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

/**
 * Tells a customer who shops by ship that the weekly ad is not for shipped orders, once per
 * process.
 */
class WeeklyAdShipUtil @Inject constructor(private val userModalityManager: UserModalityManager) {

    companion object {
        private var hasShownWeeklyAdPrompt = false
    }

    /**
     * No active modality counts as not ship.
     */
    fun isShipSelected(): Boolean =
        ModalityType.SHIP == userModalityManager.getActiveModality()?.modalityType

    fun displayDialogOnce(fragmentManager: FragmentManager) {
        if (isShipSelected() && !hasShownWeeklyAdPrompt) {
            ShipAlertDialog.build(R.string.weekly_ads_lower_case).show(fragmentManager, "SHIP_ALERT_DIALOG")
            hasShownWeeklyAdPrompt = true
        }
    }
}
