/*
 * Shows a ship alert dialog, at most once for each kind, when the user adds a coupon or cash back
 * deal while the active modality is ship. The public displayDialog checks the active modality,
 * then sends cash back and coupon adds to separate helpers that each show the dialog and then set
 * their own flag.
 */
package com.taltelin.mobile.digitalcoupons.service

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import com.taltelin.mobile.components.ShipAlertDialog
import com.taltelin.mobile.digitalcoupons.R
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager

import javax.inject.Inject

/**
 * This util class helps display a dialog if Ship modality is selected when a user
 * adds a coupon or a cash back deal.
 */
class CouponShipUtil @Inject constructor(private val userModalityManager: UserModalityManager) {

    /**
     * Companion flags are shared by every instance, so a newly injected instance will not show a
     * prompt that another instance already showed.
     */
    companion object {
        private var hasShownCashBackPrompt = false
        private var hasShownCouponPrompt = false
    }

    /**
     * A null active modality makes the comparison false, so no dialog is shown.
     */
    private fun isShipSelected(): Boolean =
        ModalityType.SHIP == userModalityManager.getActiveModality()?.modalityType

    private fun displayDialog(
        fragmentManager: FragmentManager,
        @StringRes string: Int,
    ) {
        val alertDialog = ShipAlertDialog.build(string)
        alertDialog.show(fragmentManager, "SHIP_ALERT_DIALOG")
    }

    private fun displayCashBackDialog(fragmentManager: FragmentManager) {
        if (!hasShownCashBackPrompt) {
            displayDialog(fragmentManager, R.string.coupon_cash_back_deals_lower_case)
            // The flag is set only after show returns, so an exception from show leaves the prompt
            // eligible again.
            hasShownCashBackPrompt = true
        }
    }

    private fun displayCouponDialog(fragmentManager: FragmentManager) {
        if (!hasShownCouponPrompt) {
            displayDialog(fragmentManager, com.taltelin.mobile.R.string.coupons_lower_case)
            hasShownCouponPrompt = true
        }
    }

    /**
     * Displays the ShipAlertDialog once for each type of coupon.
     */
    fun displayDialog(fragmentManager: FragmentManager, isCashBack: Boolean) {
        if (isShipSelected()) {
            if (isCashBack) {
                displayCashBackDialog(fragmentManager)
            } else {
                displayCouponDialog(fragmentManager)
            }
        }
    }
}
