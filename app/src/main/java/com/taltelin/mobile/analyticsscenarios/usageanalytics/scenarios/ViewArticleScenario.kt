/*
 * Builds the fields of one article-view analytics event from four constructor values, computing
 * them once when the object is created, while the event name, usage context and scenario version
 * stay fixed.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class ViewArticleScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewArticleComponent,
    val itemIndex: Int,
    val articleName: String
) : Scenario {
    /**
     * These body properties are not part of the data class equals, hashCode or toString, but copy
     * runs these initializers again from the new constructor values.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ViewArticle
    @JvmField val componentName = component.component
    @JvmField val usageContext = UsageContext.ViewArticle
    /**
     * The index is sent as text: an itemIndex of 3 becomes "3".
     */
    @JvmField val index = AnalyticsKey.Index("$itemIndex")
    /**
     * The article name is prefixed with "t_", so "Milk" becomes "t_Milk".
     */
    @JvmField val name = AnalyticsKey.ArticleName("t_$articleName")
}
