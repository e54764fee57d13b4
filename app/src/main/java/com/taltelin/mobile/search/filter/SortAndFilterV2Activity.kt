/*
 * Shows the sort and filter pages of a search and returns the chosen filters to the screen that
 * started it. The intent args go to the shared view model, and the main page is placed in the
 * container. After that, the view model's navigation events decide what is on screen: each sub
 * page replaces the main page and is pushed on the back stack, SORT_AND_FILTER pops back, and
 * SEARCH returns the applied filters, the cached search result and the deep search request, then
 * finishes. The Up button goes through onBackPressed, so it leaves a sub page before it leaves the
 * screen.
 */
package com.taltelin.mobile.search.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.search.filter.SortAndFilterActivity
import com.taltelin.mobile.home.search.filter.fragments.BrandsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.DepartmentsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.NutritionsFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.SortAndFilterFragment
import com.taltelin.mobile.home.search.filter.fragments.SortByOptionsFragment
import com.taltelin.mobile.home.search.filter.model.FilterNavigationType
import com.taltelin.mobile.home.search.filter.model.SortAndFilterActivityArgs
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import javax.inject.Inject

/**
 * The sort and filter screen of the search revamp: the same pages as [SortAndFilterActivity],
 * each shown in place of the main page, and the same result.
 */
class SortAndFilterV2Activity : AbstractFragmentActivity() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: SortAndFilterViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_sort_and_filter_v2)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This runs on every creation, recreation included, so the view model is handed the same
        // intent args again.
        val args = SortAndFilterActivityArgs.deserializeFromIntent(intent)
        viewModel.updateData(
            args.deepSearchRequest,
            args.appliedFilters,
            args.sourceView,
            args.searchTerm,
            args.categoryName,
            args.searchPageType,
            args.categoryId,
            args.isBroaderCategorySearch
        )
        // The observer is registered before the main page is added, so a navigation event the view
        // model already holds is handled on this creation too.
        viewModel.filterFragmentNavigationEvent.observe(this) { navigationType ->
            when (navigationType) {
                // The main page was added without a back stack entry, so popping the one sub page
                // shows it again.
                FilterNavigationType.SORT_AND_FILTER -> supportFragmentManager.popBackStack()
                FilterNavigationType.SORT_BY_OPTIONS -> showPage(SortByOptionsFragment())
                FilterNavigationType.DEPARTMENTS -> showPage(DepartmentsFilterFragment())
                FilterNavigationType.BRANDS -> showPage(BrandsFilterFragment())
                FilterNavigationType.NUTRITIONS -> showPage(NutritionsFilterFragment())
                FilterNavigationType.SEARCH -> {
                    // With no applied filters yet, an empty SortAndFilterData is returned rather
                    // than null.
                    setResult(
                        Activity.RESULT_OK,
                        Intent()
                            .putExtra(
                                SortAndFilterActivity.EXTRA_SORT_AND_FILTER_DATA,
                                viewModel.filtersAppliedLiveData.value ?: SortAndFilterData()
                            )
                            .putExtra(SortAndFilterActivity.EXTRA_SEARCH_RESULT_DATA, viewModel.cachedSearchResultData)
                            .putExtra(SortAndFilterActivity.EXTRA_DEEP_SEARCH_REQUEST, viewModel.deepSearchRequest)
                    )
                    finish()
                }
                // A LiveData value can be null; nothing happens then.
                null -> Unit
            }
        }
        // After recreation the fragment manager restores the pages itself, so adding the main page
        // again would stack a second copy; the view model keeps its fetched filters across that.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.sort_and_filter_container, SortAndFilterFragment())
                .commit()
            viewModel.fetchRelevantFilters()
        }
    }

    /**
     * The back stack entry lets Back or Up return from this page to the main page.
     */
    private fun showPage(page: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.sort_and_filter_container, page)
            .addToBackStack(null)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
