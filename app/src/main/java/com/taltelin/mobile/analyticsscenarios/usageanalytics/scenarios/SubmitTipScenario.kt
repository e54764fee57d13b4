/*
 * Builds the analytics record for a submitted tip. Constructor defaults derive the tip direction
 * and the tip-to-order ratio from the modified and original amounts. Body fields then wrap these
 * values, the order total and the component's survey answers as AnalyticsKey values, all computed
 * once at construction. Because tipChange and tipPercentage are constructor parameters, copy()
 * keeps their old values when the amounts change, unless they are passed again.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil

/**
 * Class to help populate mapping information on scenarios for Analytics
 */
data class SubmitTipScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: SubmitTipComponent,
    @JvmField val modifiedTipAmount: AnalyticsObject.ModifiedTipAmount,
    @JvmField val originalTipAmount: AnalyticsObject.OriginalTipAmount,
    val orderTotal: Double,
    @JvmField val tipChange: AnalyticsObject.TipChange =
        when (modifiedTipAmount) {
            is AnalyticsObject.ModifiedTipAmount.TipModified ->
                if (modifiedTipAmount.amount > originalTipAmount.value.toDouble()) AnalyticsObject.TipChange.Increase else AnalyticsObject.TipChange.Decrease
            /**
             * Increase only when the modified amount is strictly above the original; every other
             * modified amount counts as Decrease, and an unmodified tip gets its own value.
             */
            AnalyticsObject.ModifiedTipAmount.TipNotModified -> AnalyticsObject.TipChange.TipNotModified
        },
    val tipPercentage: Double = if (orderTotal <= 0.0) 0.0 else {
        // A ratio, not a percent: a 6.0 tip on a 40.0 total gives 0.15. A zero or negative total
        // short-circuits to 0.0 instead of dividing.
        when (modifiedTipAmount) {
            is AnalyticsObject.ModifiedTipAmount.TipModified -> modifiedTipAmount.amount
            // With no change the original amount is used, so a ratio is still reported when the
            // tip was left as is.
            AnalyticsObject.ModifiedTipAmount.TipNotModified -> originalTipAmount.value.toDouble()
        } / orderTotal
    }
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SubmitTip
    @JvmField val usage = UsageContext.SubmitTip

    @JvmField val componentName = component.componentName

    // Optional Survey Questions/Answers
    @JvmField val experienceRatingValue: AnalyticsObject.ExperienceRating? =
        (component as? SubmitTipComponent.DeliveryFeedback)?.experienceRating

    // Set for every DeliveryFeedback component, whereas the two reason fields below also need a
    // non-null list.
    @JvmField val numItemProblems: AnalyticsKey.NumItemProblems? =
        (component as? SubmitTipComponent.DeliveryFeedback)?.let {
            AnalyticsKey.NumItemProblems(it.numItemProblems)
        }

    @JvmField val complaintReason: AnalyticsKey.ComplaintReason? =
        (component as? SubmitTipComponent.DeliveryFeedback)?.complaintReason?.let {
            // A null list leaves this field null. A null result from joinListOfStrings becomes an
            // empty string, so the key still exists.
            AnalyticsKey.ComplaintReason(StringUtil.joinListOfStrings(it) ?: "")
        }

    @JvmField val poorServiceReason: AnalyticsKey.PoorServiceReason? =
        (component as? SubmitTipComponent.DeliveryFeedback)?.poorServiceReason?.let {
            AnalyticsKey.PoorServiceReason(StringUtil.joinListOfStrings(it) ?: "")
        }

    // Order Info
    @JvmField val orderTotalValue = AnalyticsKey.OrderTotal(orderTotal)

    // Tip Info
    @JvmField val tipPercentageValue = AnalyticsKey.TipPercentage(tipPercentage)

}
