/*
 * Builds the analytics scenario for an organization search. The caller gives the page, enrollment
 * status, result count and an optional search term. The class adds fixed version, event, component
 * and usage values, and wraps the count and term in keyed fields.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class OrganizationSearchScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val enrollmentStatus: AnalyticsObject.EnrollmentStatus,
    val searchResults: Int,
    val searchTerm: String? = null
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.OrganizationSearch
    @JvmField val component = ComponentName.CommunityRewards
    @JvmField val usage = UsageContext.OrganizationSearch
    /**
     * The count is stored as text, so a search with 7 results becomes SearchResults("7").
     */
    @JvmField val results = AnalyticsKey.SearchResults(searchResults.toString())
    /**
     * searchTerm defaults to null and is passed through as is, so a scenario with no term still
     * has a SearchTerm field, holding null.
     */
    @JvmField val term = AnalyticsKey.SearchTerm(searchTerm)
}
