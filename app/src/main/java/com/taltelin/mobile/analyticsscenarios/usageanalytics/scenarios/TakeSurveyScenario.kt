/*
 * Records a survey being taken for analytics. It unpacks one TakeSurveyScenarioComponent into
 * separate component, tool, survey name and feedback fields. These sit alongside a fixed version,
 * event and usage, so a single wrapper object feeds several keys.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Class to help populate mapping information on scenarios for Analytics
 */
data class TakeSurveyScenario(
    @JvmField val pageName: AnalyticsPageName,
    val takeSurveyComponent: TakeSurveyScenarioComponent
) : Scenario {

    /**
     * Same version string as the tip and swipe scenarios.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.TakeSurvey
    @JvmField val component = takeSurveyComponent.component
    @JvmField val usage = UsageContext.TakeSurvey
    /**
     * Mirrors the usage context value, as in the swipe scenario.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField val toolValue = AnalyticsKey.TakeTheSurvey(takeSurveyComponent.optTool)
    @JvmField val surveyName = AnalyticsKey.SurveyName(takeSurveyComponent.name.value)
    /**
     * Missing feedback still produces a SurveyFeedback key wrapping null; only the value inside
     * can be absent, never this field.
     */
    @JvmField val surveyFeedback = AnalyticsKey.SurveyFeedback(takeSurveyComponent.feedback?.value)
}
