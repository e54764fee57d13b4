/*
 * Builds the analytics payload for a completed flow from one CompleteFlowComponent, beside fixed
 * event, usage and version values. Most flow-specific values come from a safe cast to the one
 * component subtype that carries them, so other subtypes yield null there. The paypal and cash-out
 * values instead read properties that every component exposes.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class CompleteFlowScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: CompleteFlowComponent
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.CompleteFlow
    @JvmField val usage = UsageContext.CompleteFlow
    @JvmField val component = componentName.value
    // Only reported when the security questions were answered without a lockout
    @JvmField val rememberMe = ((componentName as? CompleteFlowComponent.SecurityQuestions)?.customerLockedOut as? CustomerLockedOut.False)?.let { lockedOut -> AnalyticsKey.RememberMe(lockedOut.rememberMe) }
    @JvmField val phoneType = (componentName as? CompleteFlowComponent.VerifyPhone)?.phoneType
    /**
     * numberOfRx, pickupTimeAsap, itemWeighed and customerLockedOut always create a key object,
     * wrapping null when the subtype does not match. rememberMe, phoneType and the optional keys
     * below are null themselves in that case.
     */
    @JvmField val numberOfRx = AnalyticsKey.NumberOfRx((componentName as? CompleteFlowComponent.Easyfill)?.numberOfRx)
    @JvmField val pickupTimeAsap = AnalyticsKey.PickupTimeAsap((componentName as? CompleteFlowComponent.Easyfill)?.pickupTimeAsap)
    /**
     * Each exchange product is turned into its parameter map through build(), giving one map per
     * product in list order. A component that is not ExchangeDetails wraps null.
     */
    @JvmField val productArray =
        AnalyticsKey.ProductsArray(
            (componentName as? CompleteFlowComponent.ExchangeDetails)?.product?.map { product ->
                product.build().parameters
            }
        )
    @JvmField val itemWeighed = AnalyticsKey.ItemWeighed((componentName as? CompleteFlowComponent.WeighItems)?.itemWeighed)
    @JvmField val customerLockedOut = AnalyticsKey.CustomerLockedOut((componentName as? CompleteFlowComponent.SecurityQuestions)?.customerLockedOut?.value)
    /**
     * A null paypal flag leaves this field null rather than creating a key holding null.
     */
    @JvmField val paypalAvailable = componentName.paypalAvailable?.let { paypalAvailable ->
        AnalyticsKey.PaypalAvailable(paypalAvailable)
    }

    @JvmField val cashOutAvailable = componentName.cashOutAvailable?.let { cashOutAvailable ->
        AnalyticsKey.CashOutAvailable(cashOutAvailable.toDouble())
    }

    @JvmField val cashOutAmount = componentName.cashOutAmount?.let { cashOutAmount ->
        AnalyticsKey.CashOutAmount(cashOutAmount.toDouble())
    }

}
