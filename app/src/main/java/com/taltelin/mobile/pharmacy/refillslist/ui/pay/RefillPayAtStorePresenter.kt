/*
 * Formats pickup store text for the pay-at-store screen and records that the user chose to pay at
 * the store. The order model is looked up from the pharmacy user repo on every read, so the pickup
 * store and the payment flag live in shared order state. onContinue sets isPayAtStore before
 * asking the view to navigate. sendCompleteAnalyticsEvent then derives the payment timing option
 * from that same model.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import com.taltelin.mobile.analytics.events.pharmacy.checkout.PharmacyRxCheckoutAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxContinueCheckoutStep2Scenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel
import com.taltelin.mobile.util.StringUtil

import javax.inject.Inject

/** Pay at Store Presenter */
class RefillPayAtStorePresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager
) : RefillPayAtStoreContract.Presenter() {

    /**
     * City and state go through prepareText and the zip is kept as given, giving "<city>, <state>
     * <zip>".
     */
    override fun concatCityStZip(city: String, state: String, zip: String): String {
        return "${prepareText(city)}, ${prepareText(state)} $zip"
    }

    val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    override fun prepareText(text: String): String {
        return StringUtil.formatFirstLetterUpperCase(text)
    }

    override fun getPickUpStore(): PharmacyPickupLocation? {
        // Gives the model's pickup store, or null when none is set.
        return if (model.pickupStore == null) {
            null
        } else model.pickupStore
    }

    override fun onContinue() {
        // The flag is set before navigation so the later analytics call reads the pay-at-store
        // choice.
        model.isPayAtStore = true
        // If no view is attached nothing navigates, but the flag stays set.
        view?.navigateToReviewOrder()
    }

    override fun sendCompleteAnalyticsEvent() {
        // PharmacyRxCheckoutAnalytics is built from the current model at send time.
        analyticsManager.sendScenarioAnalytics(
            RxContinueCheckoutStep2Scenario(
                AnalyticsPageName.Rx.CheckoutStep2,
                PharmacyRxCheckoutAnalytics(model).scenarioPaymentTimingOption
            )
        )
    }
}
