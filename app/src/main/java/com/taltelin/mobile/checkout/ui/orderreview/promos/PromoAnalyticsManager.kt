package com.taltelin.mobile.checkout.ui.orderreview.promos

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddPromoCodeScenario
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import javax.inject.Inject

/**
 * Analytics of the promo codes of an order: one event per code added, by the customer or
 * applied automatically.
 */
class PromoAnalyticsManager @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    fun firePromoAddedEvent(promoCode: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            AddPromoCodeScenario(AnalyticsPageName.Checkout.SelectPayment, promoCode)
        }
    }
}
