/*
 * Pairs the cart screen's View callbacks with the Presenter that owns the cart's refills: the
 * presenter gets its view through attachView, then tells it to confirm a removal, redraw the
 * remaining refills, show the empty cart or toggle the checkout alert.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart

import android.app.Activity

import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo

/**
 * The refill cart screen and what drives it.
 */
interface RxCartSummaryContract {

    interface View {
        fun showRemoveFromCartAlert(displayMsg: String, position: Int)
        fun showRXCartWithUpdatedRefills()
        fun showEmptyCartScreen()
        fun showCheckoutAlert()
        fun hideCheckoutAlert()
    }

    interface Presenter {
        fun attachView(view: View)
        /**
         * Returns a mutable list, so callers can change the cart's refills in place.
         */
        fun getRefillsAddedToCart(): MutableList<PrescriptionRefill>
        fun removeIconHasBeenSelected(activity: Activity, pharmacyUserRepo: PharmacyUserRepo, refill: PrescriptionRefill)
        fun sendStartAnalyticsEvent()
        fun sendRemoveScriptAnalyticsEvent()
        fun sendCustomerFacingServerScenario(userFacingMessage: String)
    }
}
