/*
 * Defines the MVP pair for the checkout result dialog. The View lists the screen updates a
 * presenter holding it can call, and the Presenter exposes the checkout outcome, the estimated
 * total text, the notification message and analytics. It also declares two toggle methods that the
 * view calls while drawing the success state.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.submit

import androidx.fragment.app.FragmentActivity

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo

interface RefillsCheckoutOrderDialogContract {

    interface View {
        fun showRefillsTotalEstimatedPay()
        fun showNotificationMessage()

        fun showEnrollInNotificationMessage()
        fun showErrorOnNotificationReturn()

        fun showBackToAppHome()
        fun showBackToPharmacyHome()
    }

    abstract class Presenter : AbstractPresenter<View>() {

        abstract fun getNotificationMessage(pharmacyUserRepo: PharmacyUserRepo, activity: FragmentActivity?): String
        abstract fun sendCheckoutNotificationStartAnalyticsEvent(usage: String)

        abstract val refillsTotalEstimatedPay: String
        abstract val success: Boolean

        abstract fun toggleNotificationAction(pharmacyUserRepo: PharmacyUserRepo)
        abstract fun toggleBackToAppHomeOrRxHome()
    }
}
