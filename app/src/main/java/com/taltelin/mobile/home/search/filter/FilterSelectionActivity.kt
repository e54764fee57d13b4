/*
 * Shows the filter options for one search facet, lets the user toggle them, and returns the
 * changed filter data and search request to the caller. The caller starts it with launchActivity,
 * which packs the inputs as extras and starts it for a result. onCreate gets the view model, then
 * init reads the inputs, attaches this view and seeds the view model. List clicks go to
 * toggleFilter, and the view model reports back through showFilters, showLoadingDialog,
 * updateClearSelectedButtonState and finishActivity. The view model must be assigned before init
 * runs, because init calls it directly.
 */
package com.taltelin.mobile.home.search.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.search.filter.adapter.FilterSelectionListAdapter
import com.taltelin.mobile.home.search.filter.adapter.ItemClickListener
import com.taltelin.mobile.home.search.filter.contract.FilterSelectionContract
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.presenter.FilterSelectionViewModel
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Activity used to display filter options for a given facet type
 */
class FilterSelectionActivity : AbstractFragmentActivity(), FilterSelectionContract.View, ItemClickListener {

    /**
     * Assigned in onCreate before init, which is the first code to call it.
     */
    private lateinit var viewModel: FilterSelectionContract.ViewModel

    /**
     * Created in init; onItemClick reads options from it by position.
     */
    private lateinit var adapter: FilterSelectionListAdapter<FilterFacet>

    /**
     * Must be injected before onCreate reaches ViewModelProviders, or reading this lateinit
     * throws.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Kept in fields so onSaveInstanceState can store them and setIntentForRefresh can return the
     * facet name.
     */
    private var titleString: String? = null
    private var facetName: String? = null

    /**
     * enables back button on toolbar
     */
    private fun enableBackButton() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_selection)
        findViewById<RecyclerView>(R.id.filter_options_container).layoutManager =
            LinearLayoutManager(this)

        enableBackButton()
        // The view model is scoped to this activity, so the same instance is returned after a
        // configuration change.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(FilterSelectionViewModel::class.java)

        // Runs before the button listeners are set, and needs viewModel to be assigned already.
        init(savedInstanceState)

        findViewById<Button>(R.id.apply_button).setOnClickListener { onFilterDoneClick() }

        findViewById<Button>(R.id.reset_button).setOnClickListener { onClearFilterClick() }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.apply {
            putString(EXTRA_FILTER_FACET_TITLE, titleString)
            putString(EXTRA_FILTER_FACET_NAME, facetName)
            // The modified filter data and search request are saved, not the originals, so the
            // user's pending selections survive recreation.
            putParcelable(EXTRA_FILTER_DATA, viewModel.getModifiedFilterData())
            putParcelable(EXTRA_DEEP_SEARCH_REQUEST, viewModel.getModifiedSearchRequest())
            // No field holds this flag, so it is copied from the launch intent, defaulting to
            // false.
            putBoolean(EXTRA_IS_MODIFY_ORDER_FLOW, intent.getBooleanExtra(EXTRA_IS_MODIFY_ORDER_FLOW, false))
        }
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun onClearFilterClick() {
        viewModel.clearAllSelected()
    }

    private fun onFilterDoneClick() {
        // The "Nutrition" facet finishes at once with its current selections; every other facet
        // first asks the view model to refresh the available filters with the APPLY action.
        if ("Nutrition" == facetName) {
            finishActivity()
        } else {
            viewModel.refreshAvailableFilters(FilterActionType.APPLY)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like the back button rather than navigating to a parent
        // screen.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun init(savedInstanceState: Bundle?) {
        // Saved state takes priority over the launch extras, so after recreation the modified data
        // is read back in place of the originals.
        val bundle = savedInstanceState ?: intent.extras
        val filterData = bundle?.getParcelable<FilterData>(EXTRA_FILTER_DATA)
        val deepSearchRequest = bundle?.getParcelable<DeepSearchRequest>(EXTRA_DEEP_SEARCH_REQUEST)
        val isModifyOrderFlow = bundle?.getBoolean(EXTRA_IS_MODIFY_ORDER_FLOW) ?: false
        titleString = bundle?.getString(EXTRA_FILTER_FACET_TITLE)
        title = titleString

        facetName = bundle?.getString(EXTRA_FILTER_FACET_NAME)

        adapter = FilterSelectionListAdapter(this::onItemClick)
        findViewById<RecyclerView>(R.id.filter_options_container).adapter = adapter
        viewModel.attachView(this)

        // If either parcel is missing, the view model is never seeded and the button-state
        // callback is never set up. When present, the callback enables or disables the reset and
        // apply buttons.
        if (deepSearchRequest != null && filterData != null) {
            viewModel.setInitialData(
                deepSearchRequest,
                filterData,
                facetName.orEmpty(),
                isModifyOrderFlow
            ) { isResetEnabled, isApplyEnabled ->
                findViewById<Button>(R.id.reset_button).setEnabledState(isResetEnabled)
                findViewById<Button>(R.id.apply_button).setEnabledState(isApplyEnabled)
            }
        }
    }

    /**
     * getFilterOptionAt returns null for a position it has no option for, and then nothing is
     * toggled.
     */
    override fun onItemClick(position: Int) {
        adapter.getFilterOptionAt(position)?.let { selectedFilter ->
            viewModel.toggleFilter(selectedFilter)
        }
    }

    /**
     * The view model calls this to enable the reset button only while its flag is true.
     */
    override fun updateClearSelectedButtonState(isChecked: Boolean) {
        findViewById<Button>(R.id.reset_button).apply {
            isEnabled = isChecked
        }
    }

    override fun showFilters(
        availableFilterFacets: List<FilterFacet>,
        selectedFilterFacets: List<FilterFacet>
    ) {
        adapter.updateData(availableFilterFacets, selectedFilterFacets)
    }

    override fun showLoadingDialog(loadingState: FilterLoadingState) {
        // RESETTING shows the resetting message, LOADING and UPDATING share the updating message,
        // and NONE dismisses the dialog found by the "ProgressDialog" tag. Any other state does
        // nothing.
        when (loadingState) {

            FilterLoadingState.RESETTING -> {
                ProgressDialogFragment.buildProgressDialogFragment(
                    getString(R.string.sort_and_filter_resetting_filters), false
                ).showIn(this)
            }

            FilterLoadingState.LOADING, FilterLoadingState.UPDATING -> {
                ProgressDialogFragment.buildProgressDialogFragment(
                    getString(R.string.sort_and_filter_updating_filters), false
                ).showIn(this)
            }

            FilterLoadingState.NONE -> {
                (supportFragmentManager.findFragmentByTag("ProgressDialog") as ProgressDialogFragment?)
                    ?.apply {
                        // Dismissing while allowing state loss avoids an exception if the activity
                        // has already saved its state.
                        dismissAllowingStateLoss()
                    }
            }

            else -> {
            }
        }
    }

    /**
     * The result must be set before finish so the caller receives it.
     */
    override fun finishActivity() {
        setIntentForRefresh()
        finish()
    }

    /**
     * Returns the facet name, the modified filter data and request, and the view model's search
     * result with RESULT_OK. The caller reads them with the same keys.
     */
    override fun setIntentForRefresh() {
        Intent().apply {
            putExtra(EXTRA_FILTER_FACET_NAME, facetName)
            putExtra(EXTRA_FILTER_DATA, viewModel.getModifiedFilterData())
            putExtra(EXTRA_DEEP_SEARCH_REQUEST, viewModel.getModifiedSearchRequest())
            putExtra(EXTRA_DEEP_SEARCH_RESULT, viewModel.getDeepSearchResult())
        }.also { intent ->
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * These keys are shared by the launch intent, the saved-state bundle and the result intent.
     */
    companion object {
        val EXTRA_FILTER_FACET_TITLE = "EXTRA_FILTER_FACET_TITLE"
        val EXTRA_FILTER_FACET_NAME = "EXTRA_FILTER_FACET_NAME"
        val EXTRA_DEEP_SEARCH_REQUEST = "EXTRA_DEEP_SEARCH_REQUEST"
        val EXTRA_DEEP_SEARCH_RESULT = "EXTRA_DEEP_SEARCH_RESULT"
        val EXTRA_FILTER_DATA = "EXTRA_FILTER_DATA"
        val EXTRA_IS_MODIFY_ORDER_FLOW = "EXTRA_IS_MODIFY_ORDER_FLOW"

        /**
         * JvmStatic lets Java callers call this without the Companion reference. reqCode comes
         * back to the caller's onActivityResult with the result set by setIntentForRefresh.
         */
        @JvmStatic
        fun launchActivity(
            reqCode: Int,
            title: String,
            facetName: String,
            filterData: FilterData,
            deepSearchRequest: DeepSearchRequest,
            activity: Activity,
            isModifyOrderFlow: Boolean
        ) {
            val extras = Intent(
                activity, FilterSelectionActivity::class.java
            ).apply {
                putExtra(EXTRA_FILTER_FACET_TITLE, title)
                putExtra(EXTRA_FILTER_DATA, filterData)
                putExtra(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
                putExtra(EXTRA_FILTER_FACET_NAME, facetName)
                putExtra(EXTRA_IS_MODIFY_ORDER_FLOW, isModifyOrderFlow)
            }
            activity.startActivityForResult(extras, reqCode)
        }
    }
}
