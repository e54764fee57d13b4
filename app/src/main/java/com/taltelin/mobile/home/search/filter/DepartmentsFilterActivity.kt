/*
 * Shows a selectable list of departments for a search filter and hands the resulting filter back
 * to the screen that opened it. launchActivity packs the filter data, deep search request and
 * modify-order flag into the intent. onCreate builds the list, then init restores the filter data
 * and creates the presenter before attachView. Button clicks and item selections go to the
 * presenter, which answers through showItems, showLoadingDialog, setResultData and a callback that
 * enables or disables the reset and apply buttons. The presenter's current filter data is saved
 * with the instance state and read back on recreation ahead of the intent extra.
 */
package com.taltelin.mobile.home.search.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentFilterItemAdapter
import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentItemSelectionListener
import com.taltelin.mobile.home.search.filter.contract.DepartmentsFilterContract
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.presenter.DepartmentsFilterSearchItemsPresenter
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import javax.inject.Inject
import org.jetbrains.annotations.NotNull

/**
 * Activity to display departments items inside filter.
 */
class DepartmentsFilterActivity : AbstractFragmentActivity(), DepartmentItemSelectionListener,
    DepartmentsFilterContract.View {

    /**
     * Keys shared by the launching intent, the result intent and the saved state bundle;
     * EXTRA_FILTER_DATA is used in all three.
     */
    companion object {
        private const val EXTRA_FILTER_DATA = "EXTRA_FILTER_DATA"
        private const val EXTRA_IS_MODIFY_ORDER_FLOW = "EXTRA_IS_MODIFY_ORDER_FLOW"
        private const val EXTRA_DEEP_SEARCH_REQUEST = "EXTRA_DEEP_SEARCH_REQUEST"
        private const val EXTRA_DEEP_SEARCH_RESULT = "EXTRA_DEEP_SEARCH_RESULT"

        /**
         * @param reqFor request activity code
         * @param activity activity context
         * @param filterData data used for filter
         * @param isModifyOrderFlow modify order flag
         * @param deepSearchRequest request used for department items
         */
        fun launchActivity(
            reqFor: Int,
            @NotNull activity: Activity,
            @NotNull filterData: FilterData,
            isModifyOrderFlow: Boolean,
            @NotNull deepSearchRequest: DeepSearchRequest
        ) {
            val intent = Intent(
                activity,
                DepartmentsFilterActivity::class.java
            )
            intent.putExtra(EXTRA_FILTER_DATA, filterData)
            intent.putExtra(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
            intent.putExtra(EXTRA_IS_MODIFY_ORDER_FLOW, isModifyOrderFlow)
            // The caller gets the outcome in onActivityResult under reqFor, filled by
            // setResultData with the same extra keys.
            activity.startActivityForResult(intent, reqFor)
        }
    }

    @Inject
    lateinit var presenterFactory: DepartmentsFilterSearchItemsPresenter.Factory
    private lateinit var presenter: DepartmentsFilterContract.Presenter
    private lateinit var departmentFilterAdapter: DepartmentFilterItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_filter_departments)
        val recyclerView: RecyclerView = findViewById(R.id.filter_categories)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        // The adapter is created before attachView so it already exists if the presenter calls
        // showItems during attachment; it is only attached to the list inside showItems.
        departmentFilterAdapter =
            DepartmentFilterItemAdapter(getString(R.string.all_departments), this)
        enableBackButton()
        // Must run before attachView because it assigns the lateinit presenter.
        init(savedInstanceState)
        presenter.attachView(this)

        findViewById<Button>(R.id.apply_button).setOnClickListener {
            presenter.fetchAvailableFiltersFor(FilterActionType.APPLY)
        }
        findViewById<Button>(R.id.reset_button).setOnClickListener {
            // Moves the visible selection back to the first row, the "all departments" entry,
            // before the presenter clears its own filter state.
            departmentFilterAdapter.selectFirst()
            presenter.resetFilter()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stores the presenter's latest filterData rather than the original extra, so a recreated
        // activity resumes with the user's current selection.
        savedInstanceState.putParcelable(EXTRA_FILTER_DATA, presenter.filterData)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed() // Allows the user to press the up arrow to exit
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun init(savedInstanceState: Bundle?) {
        // tries to get Parcelable from savedInstanceState if not from intent extras
        val filterData = savedInstanceState?.getParcelable<FilterData>(EXTRA_FILTER_DATA)
            ?: intent.getParcelableExtra(EXTRA_FILTER_DATA) as FilterData
        // Defaults to false when the extra is absent.
        val isModifyFlow = intent.getBooleanExtra(EXTRA_IS_MODIFY_ORDER_FLOW, false)
        // The non-null cast requires the activity to be started through launchActivity; a missing
        // extra makes it throw.
        val deepSearchRequest =
            intent.getParcelableExtra(EXTRA_DEEP_SEARCH_REQUEST) as DeepSearchRequest

        // The presenter reports two flags, first for reset, then for apply; the buttons are looked
        // up again on each call.
        presenter = presenterFactory.get(deepSearchRequest, isModifyFlow, filterData) { resetEnabled, applyEnabled ->
            findViewById<Button>(R.id.reset_button).setEnabledState(resetEnabled)
            findViewById<Button>(R.id.apply_button).setEnabledState(applyEnabled)
        }
    }

    override fun showItems(
        @NotNull flattenData: List<Department>,
        @NotNull selectedFilterCategory: List<ItemHierarchy>
    ) {
        departmentFilterAdapter.setDepartmentData(
            flattenData,
            selectedFilterCategory
        )
        // Reassigning the adapter on every call makes the list show the data just set.
        findViewById<RecyclerView>(R.id.filter_categories).adapter =
            departmentFilterAdapter
    }

    /**
     * The result is always RESULT_OK. Only APPLY and RESET close the screen; other action types
     * leave it open with this result set, so it is returned when the user later leaves. A null
     * deepSearchResult is stored as a null extra.
     */
    override fun setResultData(
        @NotNull deepSearchRequest: DeepSearchRequest,
        @NotNull filterData: FilterData,
        @NotNull type: FilterActionType,
        deepSearchResult: DeepSearchResult?
    ) {
        val intent = Intent()
        intent.putExtra(EXTRA_FILTER_DATA, filterData)
        intent.putExtra(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
        intent.putExtra(EXTRA_DEEP_SEARCH_RESULT, deepSearchResult)

        setResult(Activity.RESULT_OK, intent)

        if (type == FilterActionType.APPLY || type == FilterActionType.RESET) {
            finish()
        }
    }

    /**
     * LOADING and UPDATING share one message. NONE looks the dialog up by the tag "ProgressDialog"
     * and does nothing if none is found; dismissAllowingStateLoss lets this run even after the
     * state has been saved. Other states are ignored.
     */
    override fun showLoadingDialog(@NotNull loadingState: FilterLoadingState) {
        when (loadingState) {
            FilterLoadingState.LOADING, FilterLoadingState.UPDATING -> {
                ProgressDialogFragment.buildProgressDialogFragment(
                    getString(R.string.sort_and_filter_updating_filters),
                    false
                ).showIn(this)
            }
            FilterLoadingState.RESETTING -> {
                ProgressDialogFragment.buildProgressDialogFragment(
                    getString(R.string.sort_and_filter_resetting_filters),
                    false
                ).showIn(this)
            }
            FilterLoadingState.NONE -> {
                (supportFragmentManager.findFragmentByTag(
                    "ProgressDialog"
                ) as ProgressDialogFragment?)?.dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    /**
     * The adapter passes the whole current selection, so the presenter replaces its filters
     * instead of adding to them.
     */
    override fun onItemClick(@NotNull selectedItems: List<ItemHierarchy>) {
        presenter.setFilters(selectedItems)
    }

    /**
     * The toolbar id comes from the ui module's resources; the up arrow it shows is handled in
     * onOptionsItemSelected through android.R.id.home.
     */
    private fun enableBackButton() {
        val toolbar: Toolbar = findViewById(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
