/*
 * Sends usage-analytics scenarios for the order review step and tags each with a page name chosen
 * from the checkout's current modality. Every event passes sendScenarioAnalyticsOrLogError a
 * lambda that builds the scenario, so getPageName runs inside that lambda.
 */
package com.taltelin.mobile.checkout.ui.orderreview

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

/**
 *  Holds analytics events & scenarios for Order Review fragment.
 */
class OrderReviewAnalyticsManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val clickListCheckout: ClickListCheckout
) {

    fun firePageViewEvent() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            InitAppScenario(pageName = getPageName())
        }
    }

    /**
     * linkText becomes the custom usage context, so the reported label is whatever text the caller
     * supplies.
     */
    fun fireViewItemsEvent(linkText: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.CheckoutStep3,
                usageContext = UsageContext.Custom(linkText),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    /**
     * The navigate events here all use component CheckoutStep3 and the not-leaving-app exit type;
     * only the usage context differs.
     */
    fun fireTipAmountSelectedEvent() {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.CheckoutStep3,
                usageContext = UsageContext.Custom(customValue = "tip amount"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            )
        }
    }

    fun fireChangeCardSelectedEvent(linkText: String) {
        analyticsManager.sendScenarioAnalyticsOrLogError {
            StartNavigateScenario(
                pageName = getPageName(),
                componentName = ComponentName.CheckoutStep3,
                usageContext = UsageContext.Custom(customValue = "Payment method"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        }
    }

    /**
     * modalityType is read on each call, so a modality change between events shows up in later
     * ones; for example DELIVERY yields SubmitDeliveryOrder. Any value other than the three listed
     * reaches error(), which throws IllegalStateException naming the modality.
     */
    private fun getPageName() = when (clickListCheckout.modalityType) {
        ModalityType.PICKUP -> AnalyticsPageName.Checkout.SubmitPickupOrder
        ModalityType.DELIVERY -> AnalyticsPageName.Checkout.SubmitDeliveryOrder
        ModalityType.SHIP -> AnalyticsPageName.Checkout.SubmitShipOrder
        else -> error("Not Supported Modality Type ${clickListCheckout.modalityType}")
    }
}
