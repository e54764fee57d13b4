/*
 * Each setter writes straight to the refill order model held by the pharmacy user repo and the
 * getters read it back, so the presenter keeps no state of its own. The step-1 analytics event is
 * built from what was stored: the chosen time label, a new pharmacy type and whether the pickup
 * date is today, as computed by daysDifference.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pickup

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxContinueCheckoutStep1Scenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.easyfill.DateTimeParts
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Keeps the chosen pickup pharmacy and time on the refill order.
 */
class RxCartCheckoutPickupLocationPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager
) : RxCartCheckoutPickupLocationContract.Presenter() {

    /**
     * Read again on every access, so values go to the repo's current order model.
     */
    private val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    override fun setPickupStore(location: PharmacyPickupLocation) {
        model.pickupStore = location
    }

    /**
     * False when no pickup store has been set yet.
     */
    override fun isOnlinePayEnabledForStore(): Boolean = model.pickupStore?.onlinePayEnabled ?: false

    override fun sendCompleteAnalyticsEvent() {
        // An empty label and a false same-day flag are sent when no time label or pickup date has
        // been stored.
        analyticsManager.sendScenarioAnalytics(
            RxContinueCheckoutStep1Scenario(
                AnalyticsPageName.Rx.CheckoutStep1,
                model.pickupDateTimeLabel ?: "",
                AnalyticsObject.PharmacyType.New,
                model.pickupDateTime?.let { daysDifference(it) == 0 } ?: false
            )
        )
    }

    override fun setPayAtStore(payAtStore: Boolean) {
        model.isPayAtStore = payAtStore
    }

    /**
     * Whole days from today to the date (0 today, 1 tomorrow).
     */
    override fun daysDifference(dateTimeParts: DateTimeParts): Int {
        // A fixed date-only pattern in Locale.US, so the result does not depend on the device's
        // language.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date = format.parse(dateTimeParts.datePart) ?: return 0
        // Today is formatted and parsed through the same pattern to get local midnight, matching
        // how the target date was parsed.
        val today = format.parse(format.format(Date())) ?: return 0
        // Rounding rather than truncating absorbs a 23- or 25-hour day across a daylight-saving
        // change: one day ahead across a 23-hour day gives 23/24 ≈ 0.96, which rounds to 1; a past
        // date gives a negative count.
        return Math.round((date.time - today.time).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
    }

    /**
     * The order's prescriptions are the cart contents.
     */
    override fun getRefillsAddedToCart(): List<PrescriptionRefill> = model.prescriptions

    override fun setPromiseTimeSelected(label: String) {
        model.pickupDateTimeLabel = label
    }

    override fun setPromiseTime(promiseTime: String) {
        model.promiseTime = promiseTime
    }

    override fun setPickupDateTime(dateTimeParts: DateTimeParts) {
        model.pickupDateTime = dateTimeParts
    }

    override fun sendClickToCallAnalyticsEvent(phoneNumber: String) {
        analyticsManager.sendScenarioAnalytics(
            ClickToCallScenario(ComponentName.RxCheckoutStep1, AnalyticsPageName.Rx.CheckoutStep1, phoneNumber)
        )
    }
}
