/*
 * Exposes categories from a repository and forwards user actions to a search analytics wrapper. It
 * holds no state of its own, so every read goes to the repository.
 */
package com.taltelin.mobile.search.category.viewmodel

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.home.search.analytics.SearchAnalyticsWrapper
import com.taltelin.mobile.search.category.model.Category
import com.taltelin.mobile.search.category.repository.CategoryListRepository
import javax.inject.Inject

class CategoryListViewModel @Inject constructor(
    private val repository: CategoryListRepository,
    private val searchAnalyticsWrapper: SearchAnalyticsWrapper
) : ViewModel() {

    val categories: List<Category>
        get() {
            return repository.getCategories()
        }

    /**
     * Trimming for small devices is left to the repository; this only passes the flag through.
     */
    fun getPrimaryCategories(isSmallDevice: Boolean = true): List<Category> {
        return repository.getPrimaryCategories(isSmallDevice)
    }

    /**
     * Sends the selection event first, then starts an app scenario for the category page named by
     * categoryName.
     */
    fun sendCategorySelectedAnalytics(index: Int, categoryName: String, isInternalSearch: Boolean) {
        searchAnalyticsWrapper.sendSelectCategoryScenario(index, categoryName, isInternalSearch)
        searchAnalyticsWrapper.initAppScenario(
            AnalyticsPageName.Departments.CategoryPages(categoryName)
        )
    }

    /**
     * The itemIndex goes to the wrapper without any adjustment.
     */
    fun sendStartNavigateScenarioFromProductsSearch(itemIndex: Int) {
        searchAnalyticsWrapper.sendStartNavigationForViewAllCategories(itemIndex)
    }
}
