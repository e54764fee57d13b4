package com.taltelin.mobile.home.search.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.FilterNavigationType
import com.taltelin.mobile.home.search.filter.model.RelevantFilters
import com.taltelin.mobile.home.search.filter.model.SortAndFilterActivityArgs
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment

import javax.inject.Inject

/**
 * [SortAndFilterActivity] is a wrapper Activity for dispatching filters calls to respective
 * fragments.
 *
 * Navigation between the filter pages is handled by the [NavController] of this Activity.
 */
class SortAndFilterActivity : AbstractFragmentActivity() {

    /**
     * [viewModelFactory] is the injected ViewModel provider.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in setupNavigationController during onCreate; onDestroy reads it, so it must be set
     * before any exit path from onCreate.
     */
    private lateinit var navigationController: NavController

    private lateinit var args: SortAndFilterActivityArgs

    /**
     * [onDestinationChangeListener] resets the selections whenever the sort and filter page
     * is shown.
     */
    private val onDestinationChangeListener = object : NavController.OnDestinationChangedListener {
        // If a destination is already current, NavController calls this at once on registration,
        // so it can run during setupNavigationController, before updateData.
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            // Clear selections every time this activity is displayed (not in fragments)
            if (destination.id == R.id.sort_and_filter_page) {
                // This also fires when a sub-page pops back to the main page, so returning from
                // sort, department, brand or nutrition pages discards unsaved selections.
                viewModel.resetSelections()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_sort_and_filter)
        enableBackButton()
        // Called after enableBackButton so the toolbar set as support action bar is the one wired
        // to the NavController.
        setupNavigationController()

        args = SortAndFilterActivityArgs.deserializeFromIntent(intent)

        val searchTerm = args.searchTerm
        val sourceView = args.sourceView
        val categoryName = args.categoryName
        val categoryId = args.categoryId
        val deepSearchRequest = args.deepSearchRequest
        val appliedFilters = args.appliedFilters
        val searchPageType = args.searchPageType
        // Must run before fetchRelevantFilters so the fetch uses the search, category and applied
        // filters from the launch intent.
        viewModel.updateData(
            deepSearchRequest,
            appliedFilters,
            sourceView,
            searchTerm,
            categoryName,
            searchPageType,
            categoryId,
            args.isBroaderCategorySearch
        )

        viewModel.filterFragmentNavigationEvent.observe(
            this,
            onFilterNavigationEventChange
        )
        // Both LiveData feed the same handler, so one progress dialog serves applied and selected
        // filter fetches.
        viewModel.relevantFiltersForAppliedLiveData.observe(
            this,
            onRelevantFiltersFetch
        )
        viewModel.relevantFiltersForSelectedLiveData.observe(
            this,
            onRelevantFiltersFetch
        )

        // Observers are registered first so the Loading state from this fetch reaches the progress
        // dialog handler.
        viewModel.fetchRelevantFilters()
    }

    private fun enableBackButton() {
        setSupportActionBar(findViewById(com.taltelin.mobile.ui.R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupNavigationController() {
        navigationController = findNavController(R.id.nav_host_fragment)
        // At the start destination the graph has nowhere to go up to, so the fallback finishes the
        // activity without setting a result.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(object: AppBarConfiguration.OnNavigateUpListener {
                override fun onNavigateUp(): Boolean {
                    return this@SortAndFilterActivity.onNavigateUp()
                }
            })
            .build()
        findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
            .setupWithNavController(navigationController, appBarConfiguration)
        navigationController.addOnDestinationChangedListener(onDestinationChangeListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Back is performed first and the handler then always reports the item as consumed.
            onBackPressed().let {
                true
            }
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * [onFilterNavigationEventChange] handles the navigation event in
     * [SortAndFilterViewModel.filterFragmentNavigationEvent].
     *
     * @param filterNavigationType is an instance of [FilterNavigationType] that is invoked when
     * it emits respective events.
     */
    private val onFilterNavigationEventChange: (FilterNavigationType?) -> Unit = { filterNavigationType ->
        filterNavigationType?.let {
            when (it) {
                // Popping back lands on sort_and_filter_page, which triggers the destination
                // listener and resets selections.
                FilterNavigationType.SORT_AND_FILTER -> {
                    // Navigate back to the Sort and Filter screen
                    onBackPressed()
                }
                FilterNavigationType.SORT_BY_OPTIONS -> {
                    addSortByOptionsFragment()
                }
                FilterNavigationType.DEPARTMENTS -> {
                    addDepartmentsFragment()
                }
                FilterNavigationType.BRANDS -> {
                    addBrandsFilterFragment()
                }
                FilterNavigationType.NUTRITIONS -> {
                    addNutritionsFilterFragment()
                }
                FilterNavigationType.SEARCH -> {
                    // With nothing applied yet, an empty SortAndFilterData is returned instead of
                    // null.
                    val sortAndFilterData =
                        viewModel.filtersAppliedLiveData.value ?: SortAndFilterData()
                    // Send selections back to host activity
                    setResultData(
                        sortAndFilterData,
                        viewModel.cachedSearchResultData,
                        viewModel.deepSearchRequest
                    )
                    // The result is set before finishing so the caller receives it.
                    finish()
                }
                // Do nothing for the other navigation changes
                else -> { }
            }
        }
    }

    /**
     * [onRelevantFiltersFetch] handle the emitted event from
     * [SortAndFilterViewModel.relevantFiltersForAppliedLiveData] and
     * [SortAndFilterViewModel.relevantFiltersForSelectedLiveData].
     *
     * @param relevantFiltersState is an instance of [ViewState] gives the state of the fetching.
     */
    private val onRelevantFiltersFetch: (ViewState<RelevantFilters, FilterLoadingState, String>?) -> Unit = { relevantFiltersState ->
        relevantFiltersState.let { viewState ->
            if (viewState is ViewState.Loading) {
                // Loading states here are expected to carry a FilterLoadingState.
                val filterLoadingState = viewState.data
                @StringRes
                var progressDialogText = R.string.sort_and_filter_loading_filters

                // Any state other than UPDATING or RESETTING keeps the "loading filters" text.
                when (filterLoadingState) {
                    FilterLoadingState.UPDATING -> progressDialogText =
                        R.string.sort_and_filter_updating_filters
                    FilterLoadingState.RESETTING -> progressDialogText =
                        R.string.sort_and_filter_resetting_filters
                    else -> { }
                }

                // Skips showing when a dialog under this tag already exists, so Loading from both
                // LiveData does not stack dialogs; this relies on showIn adding it under the same
                // tag.
                if (supportFragmentManager.findFragmentByTag(
                        "ProgressDialog"
                    ) == null
                ) {
                    ProgressDialogFragment.buildProgressDialogFragment(
                        getString(progressDialogText),
                        false
                    ).showIn(this)
                }
            } else {
                (supportFragmentManager.findFragmentByTag(
                    "ProgressDialog"
                ) as? ProgressDialogFragment)?.dismiss()
            }
        }
    }

    /**
     * Finishing here leaves the result unset unless a SEARCH event already set one.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the listener cannot reach the ViewModel after
        // teardown.
        navigationController.removeOnDestinationChangedListener(onDestinationChangeListener)
        super.onDestroy()
    }

    /**
     * [setResultData] sets the result of [SortAndFilterActivity].
     *
     * @param sortAndFilterData is an instance of [SortAndFilterData] that holds selection made on Sort and filters.
     * @param searchResultData is an instance of [ProductSearchResultData] that holds the search result data.
     * @param deepSearchRequest is the [DeepSearchRequest] of the current search.
     */
    private fun setResultData(
        sortAndFilterData: SortAndFilterData,
        searchResultData: ProductSearchResultData?,
        deepSearchRequest: DeepSearchRequest?
    ) {
        val intent = Intent().apply {
            putExtra(EXTRA_SORT_AND_FILTER_DATA, sortAndFilterData)
            putExtra(EXTRA_SEARCH_RESULT_DATA, searchResultData)
            putExtra(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
        }
        // The search result and deep search request extras may be null; only the filter data is
        // never null.
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Utilizes [navigationController] to navigate to the sort options page.
     */
    private fun addSortByOptionsFragment() {
        navigationController.navigate(R.id.navigate_to_sort)
    }

    /**
     * Utilizes [navigationController] to navigate to the department filter page.
     */
    private fun addDepartmentsFragment() {
        navigationController.navigate(R.id.navigate_to_department_filter)
    }

    /**
     * Utilizes [navigationController] to navigate to the brand filter page.
     */
    private fun addBrandsFilterFragment() {
        navigationController.navigate(R.id.navigate_to_brand_filter)
    }

    /**
     * Utilizes [navigationController] to navigate to the nutrition filter page.
     */
    private fun addNutritionsFilterFragment() {
        navigationController.navigate(R.id.navigate_to_nutrition_filter)
    }

    /**
     * The factory lambda runs on first access, so viewModelFactory must already be injected then;
     * the first access happens in onCreate.
     */
    private val viewModel: SortAndFilterViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * These keys must match the ones the launching screen reads from the result Intent.
         */
        internal const val EXTRA_SORT_AND_FILTER_DATA = "EXTRA_SORT_AND_FILTER_DATA"
        internal const val EXTRA_SEARCH_RESULT_DATA = "EXTRA_SEARCH_RESULT_DATA"
        internal const val EXTRA_DEEP_SEARCH_REQUEST = "EXTRA_DEEP_SEARCH_REQUEST"
    }
}
