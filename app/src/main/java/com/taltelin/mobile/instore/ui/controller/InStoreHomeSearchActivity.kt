/*
 * Runs the in-store home search screen on the shared search component and reports its analytics
 * under the in-store home page name. When a deep search succeeds, it builds one internal-search
 * scenario and sends it through the injected analytics manager. Search errors send nothing from
 * here. The analytics manager must be injected before a success callback arrives.
 */
package com.taltelin.mobile.instore.ui.controller

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.SortItem
import javax.inject.Inject

class InStoreHomeSearchActivity : SearchComponentActivity() {
    override fun getAnalyticPageName(): AnalyticsPageName.HomePages.InStore {
        return AnalyticsPageName.HomePages.InStore
    }

    override fun sendDeepSearchSuccessAnalytics(
        deepSearch: Int,
        eventSource: String?,
        sortItem: SortItem?,
        hierarchyItems: List<ItemHierarchy>?,
        status: SearchFilter?,
        deepSearchType: SearchType,
        termDetail: String?
    ) {
        // The result count in deepSearch feeds both the product count and the empathy data. A null
        // termDetail becomes an empty component label with a fixed 0 beside it. The search type is
        // mapped from deepSearchType.
        analyticsManager.sendScenarioAnalytics(
            InternalSearchScenario(
                componentName = InternalSearchComponent.InternalSearch(
                    termDetail
                        ?: "",
                    0
                ),
                usageContext = InternalSearchUsage.Search,
                pageName = analyticPageName,
                searchResultsProducts = deepSearch,
                searchTerm = searchTermForAnalytics,
                searchType = getInternalSearchType(deepSearchType),
                empathy = buildEmpathyData(deepSearch)
            )
        )
    }

    override fun sendErrorAnalytics(
        deepSearch: Int,
        sortItem: SortItem?,
        hierarchyItems: List<ItemHierarchy>?,
        status: SearchFilter?
    ) {
        // Error analytics are not sent from this screen.
    }

    /**
     * Reading this lateinit field before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager
}
