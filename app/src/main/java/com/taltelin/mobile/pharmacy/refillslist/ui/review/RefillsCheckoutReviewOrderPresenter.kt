/*
 * Runs the review step of the refills checkout by reading the refills order model, passing its
 * data to the view and submitting the order through the interactor. The order model is fetched
 * again from the pharmacy user repo on every access, so the getters, the analytics and the submit
 * result handling all work on the same shared order state. Submitting shows a progress dialog
 * while loading. The result then either marks the order complete and moves to the next screen, or
 * records the failure and shows an error dialog.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.pharmacy.checkout.PharmacyRxCheckoutAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxSubmitOrderScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderStatusSummaryResponse
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject
import kotlin.collections.listOf

class RefillsCheckoutReviewOrderPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val pharmacyUserRepo: PharmacyUserRepo,
    private val submitOrderInteractor: RefillsSubmitOrderInteractor
) : RefillsCheckoutReviewOrderContract.Presenter() {

    /**
     * Field-injected, so it has to be set before either analytics method runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Resolved through PharmacyUserUtil on each read rather than from the constructor's repo, so
     * every call sees the order model the repo holds at that moment.
     */
    val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    /**
     * Turns true only after a successful submit in onSubmitOrder, and the Error branch sets it
     * back to false.
     */
    override fun hasSubmitCompleted(): Boolean {
        return model.getSubmitCompleted()
    }

    override fun sendCompleteAnalyticEvent() {
        // Every scenario value comes from the order model as it stands when this is called, which
        // is why onSubmitOrder calls it only after storing the order id and completion flags.
        val analytics = PharmacyRxCheckoutAnalytics(model)
        analyticsManager.sendScenarioAnalytics(
            RxSubmitOrderScenario(
                AnalyticsPageName.Rx.CheckoutStep3,
                analytics.fulfillmentTimeSlotText,
                analytics.prescriptionCount,
                analytics.orderIdHash,
                analytics.refillOrderRevenue,
                AnalyticsObject.PaymentMethod.CreditCard,
                analytics.scenarioPaymentTimingOption,
                analytics.sameDayFlagBoolean
            )
        )
    }

    /**
     * Wraps the single given message in a one-item error list, filed under the pharmacy and
     * wellness category for checkout step 3.
     */
    override fun sendCustomerFacingErrorScenario(userFacingMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            CustomerFacingServiceErrorScenario(
                ComponentName.RxCheckoutStep3,
                AnalyticsPageName.Rx.CheckoutStep3,
                listOf(
                    ErrorObject.CustomerFacingError(
                        AnalyticsObject.ErrorCategory.PharmacyAndWellness,
                        userFacingMessage,
                        ErrorEventConstants.PHARMACY.toString(),
                        "-1"
                    )
                )
            )
        )
    }

    override fun getRefillsAddedToCart(): List<PrescriptionRefill> {
        return model.getPrescriptions()
    }

    override fun getPromiseTime(): String {
        // A missing label yields the fixed placeholder text, and anything else is shown through
        // its toString().
        return if (model.getPickupDateTimeLabel() == null) "No Date Time Label"
        else model.getPickupDateTimeLabel().toString()
    }

    override fun getStoreInfo(): PharmacyPickupLocation? {
        // Null means the model has no pickup store set.
        return if (model.getPickupStore() != null) model.getPickupStore() else null
    }

    override fun getRefillsSubmitOrderPrescriptionRequest(): RefillsSubmitOrderPrescriptionRequest {
        return model.buildOrderSubmitRequest()
    }

    /**
     * Paying at the store hides the card section, and otherwise the view shows the card currently
     * selected in the model.
     */
    override fun togglePaymentDetails() {
        if (model.getPayAtStore()) {
            view?.hideSelectedCardInfo()
        } else {
            view?.showSelectedCardInfo(model.getSelectedCard())
        }
    }

    override fun resetPatientProfileIndexBeingUsedToDefault() {
        pharmacyUserRepo.setDefaultAsPatientProfileIndexBeingUsed()
    }

    /**
     * The callback runs first with Loading on the calling thread, then once more with Content or
     * Error posted by the interactor.
     */
    override fun onSubmitOrder(
        submitOrderRequest: RefillsSubmitOrderPrescriptionRequest,
        taltelinContext: TaltelinContext
    ) {

        submitOrderInteractor.submitRefillsOrder(submitOrderRequest) {
            when (it) {
                Loading -> view?.showProgressDialog(R.string.pharmacy_refills_loading_order_submit)
                is Content<RefillsSubmitOrderStatusSummaryResponse> -> {
                    // An incomplete or unsuccessful response is reported as an error
                    if (it.data.getRefillStatusList() == null || !it.data.isSuccessful()) {
                        // The progress dialog is hidden before the error dialog appears, and the
                        // early return skips every success step, so the model's submit flags are
                        // left as they were.
                        view?.hideProgressDialog()
                        view?.showErrorDialog()
                        return@submitRefillsOrder
                    }
                    view?.hideProgressDialog()
                    // The order id and both flags are stored before the analytics call and
                    // navigation, so hasSubmitCompleted already returns true when the next screen
                    // asks.
                    model.setOrderId(it.data.getOrderId())
                    model.setRefillsSubmitOrderSuccess(true)
                    model.setSubmitCompleted(true)
                    resetPatientProfileIndexBeingUsedToDefault()
                    sendCompleteAnalyticEvent()
                    Log.d(TAG, "SubmitRefillsOrder - Successful)")
                    // The view may have detached while the request was running, so navigation
                    // happens only when it is still attached; the model is updated either way.
                    if (view != null) {
                        view!!.navigateToSubmitOrder()
                        Log.d(TAG, "View exists after submit")
                    } else {
                        Log.d(TAG, "View Does not exist after submit")
                    }
                }
                is Error -> {
                    view?.hideProgressDialog()
                    // Clearing both flags keeps hasSubmitCompleted false after a failed submit.
                    model.setRefillsSubmitOrderSuccess(false)
                    model.setSubmitCompleted(false)
                    view?.showErrorDialog()
                }
            }
        }
    }

    companion object {
        const val TAG = "RefillsCheckoutReviewOrderPresenter"
    }
}
