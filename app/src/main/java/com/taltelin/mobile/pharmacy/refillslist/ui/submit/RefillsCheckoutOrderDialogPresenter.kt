package com.taltelin.mobile.pharmacy.refillslist.ui.submit

import androidx.fragment.app.FragmentActivity
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.PhoneNumber
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel
import java.text.NumberFormat
import javax.inject.Inject

/**
 * Presenter for the refills checkout order dialog.
 */
class RefillsCheckoutOrderDialogPresenter @Inject constructor(private val taltelinContext: TaltelinContext) :
    RefillsCheckoutOrderDialogContract.Presenter() {
    /**
     * Read through the repo on every access and never cached, so each call sees the repo's current
     * order model.
     */
    val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    override val success: Boolean
        get() = model.refillsSubmitOrderSuccess

    override val refillsTotalEstimatedPay: String get() {
        val formatter = NumberFormat.getCurrencyInstance()
        // Uses the device's default locale, so 12.5 prints as "$12.50" in a US locale.
        return formatter.format(model.estimatedOrderTotalPrice)
    }

    /**
     * Returns null when no phone is given, or when the phone has no notification number.
     */
    fun getPhoneNotification(phone: PhoneNumber?): String? =
        phone?.phoneNumberForNotifications

    /**
     * Builds the notification message from the default profile's notification settings.
     * @param pharmacyUserRepo: repo with the patient profile data.
     */
    override fun getNotificationMessage(
        pharmacyUserRepo: PharmacyUserRepo,
        activity: FragmentActivity?
    ): String {

        // Without a default profile, the profile error string is returned instead of notification
        // wording.
        pharmacyUserRepo.getDefaultProfile()?.let { profile ->

            /*
             * [notificationWording] holds the phone wording for the preferred voice or text setting,
             * or is empty when none of them is set.
             */
            var notificationWording = if (profile.notificationSettings.isNotifyByMobileVoice) {
                getPhoneNotification(profile.mobile)?.let { "${activity?.resources?.getString(R.string.pharmacy_refills_call_at)} $it" } ?: ""
            } else if (profile.notificationSettings.isNotifyByHomeVoice) {
                getPhoneNotification(profile.homePhone)?.let { "${activity?.resources?.getString(R.string.pharmacy_refills_call_at)} $it" } ?: ""
            } else if (profile.notificationSettings.isNotifyByMobileText) {
                getPhoneNotification(profile.mobile)?.let { "${activity?.resources?.getString(R.string.pharmacy_refills_text_at)} $it" } ?: ""
            } else ""

            // Email wording is appended to any phone wording: it opens with "We'll" when no phone
            // channel was chosen, otherwise it is joined with " and".
            if (profile.notifyByEmail) {
                notificationWording += "${if (notificationWording.isEmpty()) "We\'ll" else " and"} ${activity?.resources?.getString(
                    R.string.pharmacy_refills_email_at
                )} ${profile.email}"
            }

            // Return current full string notification message:
            return "$notificationWording ${
                activity?.resources?.getString(
                    R.string.pharmacy_refills_order_ready_for_pickup
                )
            }"
        } ?: return activity?.resources?.getString(R.string.pharmacy_checkout_order_complete_with_profile_error)
            .toString()
    }

    /**
     * Handles profile toggles for notifications
     * @param pharmacyUserRepo: repo with the patient profile data.
     */
    override fun toggleNotificationAction(pharmacyUserRepo: PharmacyUserRepo) {
        pharmacyUserRepo.getDefaultProfile()?.run {
            // Any of the profile-level notifyBy flags counts as enrolled. These are separate from
            // the notificationSettings flags used to build the message wording.
            if (this.notifyByEmail || this.notifyByText || this.notifyByVoice) {
                // Show Notifications Wording on Dialog
                view?.showNotificationMessage()
            } else {

                view?.showEnrollInNotificationMessage()
            }
        } ?: view?.showErrorOnNotificationReturn()
    }

    /**
     * Shows the way back to the app home when the flow started from home,
     * otherwise the way back to the pharmacy home.
     */
    override fun toggleBackToAppHomeOrRxHome() {
        // Which way back is offered depends on where the refill flow started, as recorded on the
        // order model.
        if (model.intentFromHome) {
            view?.showBackToAppHome()
        } else {
            view?.showBackToPharmacyHome()
        }
    }

    override fun sendCheckoutNotificationStartAnalyticsEvent(usage: String) {
        // Records the order confirmation page with the caller's usage text, and marks that the
        // user stays in the app.
        val checkoutConfirmationScenario = StartNavigateScenario(
            AnalyticsPageName.Rx.OrderConfirmation,
            ComponentName.Custom("rx order confirmation"),
            UsageContext.Custom(usage),
            StartNavigateExitApp.IsNotLeavingApp
        )
        Telemetry.record(checkoutConfirmationScenario)
    }
}
