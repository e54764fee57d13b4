/*
 * Pairs the review view, which shows the pickup store, the chosen card or no card, the promise
 * time and progress or error dialogs, with an AbstractPresenter-based presenter that reads the
 * order back, builds the submit request and submits it.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review

import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation

/**
 * The review step of the refill checkout and what drives it.
 */
interface RefillsCheckoutReviewOrderContract {

    interface View {
        fun showPickupStoreInfo(taltelinStore: PharmacyPickupLocation?)
        /**
         * Takes a nullable card, so the view must handle an order without one.
         */
        fun showSelectedCardInfo(card: PaymentCard?)
        fun hideSelectedCardInfo()
        fun handleSubmitOrderClick(v: android.view.View?)
        /**
         * Takes a resource id for the message rather than text.
         */
        fun showProgressDialog(messageId: Int)
        fun hideProgressDialog()
        fun showErrorDialog()
        fun navigateToSubmitOrder()
        fun showPromiseTime()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun hasSubmitCompleted(): Boolean
        abstract fun sendCompleteAnalyticEvent()
        abstract fun sendCustomerFacingErrorScenario(userFacingMessage: String)
        abstract fun getRefillsAddedToCart(): List<PrescriptionRefill>
        abstract fun getPromiseTime(): String
        abstract fun getStoreInfo(): PharmacyPickupLocation?
        abstract fun getRefillsSubmitOrderPrescriptionRequest(): RefillsSubmitOrderPrescriptionRequest
        abstract fun togglePaymentDetails()
        abstract fun resetPatientProfileIndexBeingUsedToDefault()
        /**
         * Takes the request as an argument, so the caller can get it from
         * getRefillsSubmitOrderPrescriptionRequest first.
         */
        abstract fun onSubmitOrder(submitOrderRequest: RefillsSubmitOrderPrescriptionRequest, taltelinContext: TaltelinContext)
    }
}
