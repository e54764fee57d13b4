package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

/**
 * Encapsulation of scenario components that create take survey analytics items
 *
 * @param component           - [ComponentName] representing which component the scenario is encapsulating
 * @param name                - [AnalyticsObject.SurveyName] of the survey name for the component
 * @param optTool             - [Boolean] representing the response for whether or not Opt Tool was collecting
 * @param feedback            - [AnalyticsObject.SurveyFeedback] representing the feedback provided by user
 */
public sealed class TakeSurveyScenarioComponent(
    public val component: ComponentName,
    public val name: AnalyticsObject.SurveyName,
    public val optTool: Boolean? = null,
    public val feedback: AnalyticsObject.SurveyFeedback? = null,
) : Parcelable {

    /**
     * Used to produce Order Confirmation survey analytics item
     *
     * @param toolValue                 - [Boolean] representing whether opt in or out of tool
     * @param surveyName                - [AnalyticsObject.SurveyName] representing the survey name
     */
    @Parcelize
    public data class OrderConfirmationComponent(
        public val toolValue: Boolean,
        public val surveyName: AnalyticsObject.SurveyName,
    ) : TakeSurveyScenarioComponent(
        component = ComponentName.OrderConfirmation,
        name = surveyName,
        optTool = toolValue
    )

    /**
     * Used to produce Taltelin AR survey analytics item
     *
     * @param toolValue                 - [Boolean] representing whether opt in or out of tool
     * @param surveyName                - [AnalyticsObject.SurveyName] representing the survey name
     */
    @Parcelize
    public data class TaltelinARComponent(
        public val toolValue: Boolean,
        public val surveyName: AnalyticsObject.SurveyName,
    ) : TakeSurveyScenarioComponent(
        component = ComponentName.TaltelinAR,
        name = surveyName,
        optTool = toolValue
    )

    /**
     * Used to produce Taltelin Pay survey analytics item
     *
     * @param surveyFeedback            - [AnalyticsObject.SurveyFeedback] representing user feedback
     * @param surveyName                - [AnalyticsObject.SurveyName] representing the survey name
     */
    @Parcelize
    public data class TaltelinPayComponent(
        public val surveyFeedback: AnalyticsObject.SurveyFeedback,
        public val surveyName: AnalyticsObject.SurveyName,
    ) : TakeSurveyScenarioComponent(
        component = ComponentName.TaltelinPay,
        name = surveyName,
        feedback = surveyFeedback
    )
}
