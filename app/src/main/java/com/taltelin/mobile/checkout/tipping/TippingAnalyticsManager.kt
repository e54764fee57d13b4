/*
 * Sends the tip sheet's analytics scenarios through
 * AnalyticsManager.sendScenarioAnalyticsOrLogError, both on the Checkout TipAmount page. The
 * scenario is built inside the lambda handed to that extension.
 */
package com.taltelin.mobile.checkout.tipping

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitTipComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitTipScenario
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import javax.inject.Inject

/**
 * Analytics of the tip sheet of checkout: its opening and the tip submitted.
 */
class TippingAnalyticsManager @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    /**
     * Records the TipAmount page as opened, using an InitAppScenario.
     */
    fun fireInitApp() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(pageName = AnalyticsPageName.Checkout.TipAmount)
        }
    }

    /** [previousTipAmount] is the tip before this choice, null when there was none. */
    fun fireSubmitTip(tipAmount: TipAmountItem, previousTipAmount: Double?, totalAmount: Double?) {
        // Uses Double equality against the prior tip. For example, 3.5 after 3.5 gives
        // TipNotModified, while 3.5 after 2.0 or after null gives TipModified(3.5). A null prior
        // tip is sent as NoPriorTip, and a null total as 0.0.
        analyticsManager.sendScenarioAnalyticsOrLogError {
            SubmitTipScenario(
                pageName = AnalyticsPageName.Checkout.TipAmount,
                component = SubmitTipComponent.CheckoutStep3,
                modifiedTipAmount = if (tipAmount.amount == previousTipAmount) AnalyticsObject.ModifiedTipAmount.TipNotModified
                else AnalyticsObject.ModifiedTipAmount.TipModified(tipAmount.amount),
                originalTipAmount = previousTipAmount?.let { AnalyticsObject.OriginalTipAmount.PriorTip(it) }
                    ?: AnalyticsObject.OriginalTipAmount.NoPriorTip,
                orderTotal = totalAmount ?: 0.0
            )
        }
    }
}
