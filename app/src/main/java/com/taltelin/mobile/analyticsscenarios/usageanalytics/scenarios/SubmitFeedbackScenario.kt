/*
 * Describes a submit-feedback analytics event as an immutable value. The caller supplies the page,
 * the products and the feedback, and construction derives the key/value fields from them. Fixed
 * fields name the event, component, usage context and scenario version, while productArray and
 * feedbackValue are computed once when the instance is created.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.Feedback
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder.SubmitFeedbackProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

import kotlin.jvm.JvmField

/**
 * Submit Feedback Event
 *
 * @property pageName See [AnalyticsPageName]
 * @property feedback See [Feedback]
 * @property product List of [SubmitFeedbackProduct]
 */
data class SubmitFeedbackScenario(
    @JvmField val pageName: AnalyticsPageName,
    val product: List<SubmitFeedbackProduct>,
    val feedback: Feedback) : Scenario {

    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.SubmitFeedback = EventName.SubmitFeedback
    @JvmField val component: ComponentName.CantFindItem = ComponentName.CantFindItem
    @JvmField val usage: UsageContext.SubmitFeedback = UsageContext.SubmitFeedback
    /**
     * Each product is built once at construction and only its parameters are kept, so an empty
     * list gives an empty array. As body properties, these derived fields are left out of the data
     * class equals, hashCode and copy.
     */
    @JvmField val productArray: AnalyticsKey.ProductsArray =
        AnalyticsKey.ProductsArray(product.map { it.build().parameters })
    @JvmField val feedbackValue: AnalyticsKey.ToolValueStringValue = AnalyticsKey.ToolValueStringValue(feedback.value)
}
