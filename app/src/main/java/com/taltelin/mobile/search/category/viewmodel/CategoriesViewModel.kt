/*
 * Supplies category lists for the store of the user's active modality and sends analytics
 * scenarios for the search screens. Both list accessors ask the cache on every call with the
 * current division-store number, so a modality change shows on the next read without any refresh
 * step. The analytics methods build scenario objects tagged with the product search results page
 * and hand them to the analytics manager.
 */
package com.taltelin.mobile.search.category.viewmodel

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectCategoryScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.search.category.model.Category
import javax.inject.Inject

class CategoriesViewModel @Inject constructor(
    private val cacheManager: SearchCategoryCacheManager,
    private val analyticsManager: AnalyticsManager,
    private val userModalityManager: UserModalityManager
) : ViewModel() {

    companion object {
        /**
         * Caps the primary categories on small devices: six cached primaries give the first four.
         */
        private const val PRIMARY_CATEGORY_COUNT_FOR_SMALL_DEVICES = 4
    }

    /**
     * Recomputed on every access; the view model keeps no copy of the list.
     */
    val categories: List<Category>
        get() {
            return cacheManager
                .getCategoriesForStore(getDivisionStoreNumber())
                .allCategories
        }

    private fun getDivisionStoreNumber(): String {
        // Falls back to an empty string when there is no active modality.
        return userModalityManager.getActiveModality()?.divStore ?: ""
    }

    fun getPrimaryCategories(isSmallDevice: Boolean = true): List<Category> {
        val primaryCategories = cacheManager
            .getCategoriesForStore(getDivisionStoreNumber())
            .primaryCategories
        // Large devices get the cached list unchanged. take returns every item when fewer than
        // four exist, so two primaries stay two.
        return if (isSmallDevice && primaryCategories.isNotEmpty()) {
            primaryCategories.take(PRIMARY_CATEGORY_COUNT_FOR_SMALL_DEVICES)
        } else {
            primaryCategories
        }
    }

    /**
     * The reported itemIndex is one-based, so adapter position 0 is sent as 1. The component is
     * InternalSearch or Categories, depending on isInternalSearch.
     */
    fun sendSelectCategoryEvent(index: Int, categoryName: String, isInternalSearch: Boolean) {
        analyticsManager.sendScenarioAnalytics(
            SelectCategoryScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = if (isInternalSearch) ComponentName.InternalSearch else ComponentName.Categories,
                itemIndex = index + 1,
                selectedCategory = categoryName
            )
        )
    }

    /**
     * Reports an in-app navigation from the internal search component with a custom "view all
     * departments" context. Unlike the select event, itemIndex is passed on unchanged.
     */
    fun sendStartNavigateScenarioFromProductsSearch(itemIndex: Int) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Search.ProductSearchResults,
                componentName = ComponentName.InternalSearch,
                usageContext = UsageContext.Custom("view all departments"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = itemIndex
            )
        )
    }
}
