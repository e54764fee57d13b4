package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Occurs when the user  enrolls in a program.
 *
 * @property componentName Enroll Component
 * @property filterChoice Used Status of the item eg: 'available'
 * @property pageName AnalyticsPageName
 * @property searchResults Number of items returned from the search eg: 8
 * @property searchTerm Search term used to locate this result
 * */
data class EnrollScenario constructor(
    val componentName: EnrollComponent,
    @JvmField val pageName: AnalyticsPageName, // PageName / Treatment and Drill down to programs required
    val searchResults: Int? = null,
    val searchTerm: String? = null,
    val filterChoice: String? = null
): Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.Enroll

    @JvmField
    val component = componentName.value

    @JvmField
    val usage = UsageContext.Enroll

    /**
     * Only CommunityRewards gets an index; otherwise this is null. The Int is sent as text, so 3
     * becomes "3".
     */
    @JvmField
    val index = if (componentName is EnrollComponent.CommunityRewards) AnalyticsKey.Index(componentName.itemIndex.toString()) else null

    /**
     * This key is always created, even when filterChoice is null, so the key exists with a null
     * value.
     */
    @JvmField
    val filter = AnalyticsKey.FilterChoice(filterChoice)

    /**
     * The safe call keeps a missing count null instead of turning it into the text "null"; 8
     * becomes "8".
     */
    @JvmField
    val results = AnalyticsKey.SearchResults(searchResults?.toString())

    @JvmField
    val term = AnalyticsKey.SearchTerm(searchTerm)

    /**
     * Null unless the component is CommunityRewards, matching the index rule above.
     */
    @JvmField
    val enrollmentStatus = if (componentName is EnrollComponent.CommunityRewards) componentName.enrollmentStatus else null
}
