/*
 * Sends order-creation analytics scenarios through AnalyticsManager. Each public method passes a
 * lambda that builds one scenario to sendScenarioAnalyticsOrLogError. The too-low-total alert is
 * always tagged with the delivery review page. A user-facing create-order error is tagged with the
 * review page that getPageName picks from the current checkout modality.
 */
package com.taltelin.mobile.checkout.analytics

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

class CreateOrderAnalyticsManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val clickListCheckout: ClickListCheckout,
    private val context: Context
) {

    /**
     * The page is fixed to ReviewDeliveryOrder whatever the modality is, and message is forwarded
     * unchanged as the alert text.
     */
    fun fireOrderTotalTooLowEvent(message: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            DisplayAlertScenario(
                pageName = AnalyticsPageName.Checkout.ReviewDeliveryOrder,
                componentName = ComponentName.CheckoutStep2,
                alertMessage = DisplayAlertMessage.Message(message),
                alertType = AnalyticsObject.AlertType.Checkout
            )
        }
    }

    fun fireUserFacingCreateOrderError(
        endpoint: String,
        responseCode: String,
        description: String?
    ) {
        // Only null falls back to the generic localized error text. An empty description is kept
        // as it is, so the error object never carries a null description.
        val errorBody = description ?: context.getString(R.string.common_error_without_details)
        analyticsManager.sendScenarioAnalyticsOrLogError {
            CustomerFacingServiceErrorScenario(
                pageName = getPageName(),
                componentName = ComponentName.CheckoutStep2,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.Checkout,
                        description = errorBody,
                        endpoint = endpoint,
                        responseCode = responseCode
                    )
                )
            )
        }
    }

    /**
     * Called inside the scenario lambda. For example, PICKUP maps to ReviewPickupOrder and SHIP
     * maps to ReviewShipOrder. Any other modality hits the else branch, which throws
     * IllegalStateException naming that value.
     */
    private fun getPageName(): AnalyticsPageName =
        when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> AnalyticsPageName.Checkout.ReviewPickupOrder
            ModalityType.DELIVERY -> AnalyticsPageName.Checkout.ReviewDeliveryOrder
            ModalityType.SHIP -> AnalyticsPageName.Checkout.ReviewShipOrder
            else -> throw IllegalStateException("Not Supported Modality Type ${clickListCheckout.modalityType}")
        }
}
