/*
 * Shows the current sort and filter choices for a deep search, lets the user change them on child
 * screens, and returns the edited FilterData to the caller. In onCreate the presenter is built
 * from the intent's FilterData and attached. init then reads the request, result, flags and filter
 * data from saved state or intent extras, pushes them into the presenter and renders the rows.
 * Department, brand, nutrition and sort screens report back through onActivityResult. The
 * presenter drives the rest through the View callbacks: button enablement, loading dialogs, the
 * result data and finishing after a reset.
 */
package com.taltelin.mobile.home.search.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import com.taltelin.design.components.KdsDivider
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.components.MultiValueTextView
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.search.filter.contract.FilterSearchItemsContract
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.filter.presenter.FilterSearchItemsPresenter
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import javax.inject.Inject

/**
 * Screen to display filter results.
 *
 *
 * Expects EXTRA_FILTER_DATA, EXTRA_DEEP_SEARCH_REQUEST, EXTRA_IS_MODIFY_ORDER_FLOW and
 * EXTRA_DEEP_SEARCH_RESULT from the intent.
 *
 *
 * Returns FilterData as part of the result intent.
 *
 */
class FilterSearchItemsActivity : AbstractFragmentActivity(), FilterSearchItemsContract.View {

    /**
     * Read by setUpPresenter during onCreate, so it must be injected before that call.
     */
    @Inject
    lateinit var presenterFactory: FilterSearchItemsPresenter.Factory

    @Inject
    lateinit var deepSearchHelper: DeepSearchHelper

    /**
     * Assigned only in setUpPresenter; any access before that throws because the property is
     * lateinit.
     */
    private lateinit var presenter: FilterSearchItemsContract.Presenter

    /**
     * Stays null until init finds it in a bundle. While it is null, the initial search, reset and
     * the department, brand and nutrition taps all do nothing.
     */
    private var deepSearchRequest: DeepSearchRequest? = null
    /**
     * Restored by init and forwarded unchanged to the presenter and every child filter screen.
     */
    var isModifyOrderFlow: Boolean = false

    /**
     * Order matters here. The presenter must exist before attachView, setUpSortByOptions and init,
     * which all read presenter.filterData. init runs before the initial search so the search sees
     * the restored request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_search_items)

        enableBackButton()
        setUpPresenter()
        presenter.attachView(this)

        setMultiValueTextViewDefaults()
        setUpSortByOptions()
        init(savedInstanceState)

        // Runs on every creation in which a request is restored, including recreation from saved
        // state, because onSaveInstanceState stores the request under the same key.
        deepSearchRequest?.run {
            presenter.performInitialSearchAndRefreshView(this, isModifyOrderFlow)
        }

        findViewById<Button>(R.id.filter_reset_button).setOnClickListener {
            resetFilterPage()
        }

        findViewById<LinearLayout>(R.id.department_filter_container).setOnClickListener {
            navigateToDepartmentFilter()
        }

        findViewById<LinearLayout>(R.id.brand_filter_container).setOnClickListener {
            navigateToBrandFilter()
        }

        findViewById<LinearLayout>(R.id.nutrition_filter_container).setOnClickListener {
            navigateToNutritionFilter()
        }

        findViewById<Button>(R.id.filter_apply_button).setOnClickListener {
            onFilterApplyButtonClick()
        }

        findViewById<LinearLayout>(R.id.sort_by_container).setOnClickListener {
            navigateToSortBy()
        }
    }

    private fun setUpPresenter() {
        // Always read from the launching intent, even when recreating. checkNotNull throws
        // IllegalStateException if the caller omitted the extra.
        val filterData: FilterData = checkNotNull(intent.getParcelableExtra(EXTRA_FILTER_DATA))
        // The callback lets the presenter toggle the reset and apply buttons without holding view
        // references.
        presenter = presenterFactory.get(
            filterText = getString(R.string.filtering_search_results_for),
            filterData = filterData,
            deepSearchHelper = deepSearchHelper,
            callback = { enableResetButton: Boolean, enableApplyButtons: Boolean ->
                findViewById<Button>(R.id.filter_reset_button).setEnabledState(enableResetButton)
                findViewById<Button>(R.id.filter_apply_button).setEnabledState(enableApplyButtons)
            }
        )
    }

    /**
     * Only the brand and nutrition rows use MultiValueTextView defaults. The department row is a
     * plain TextView whose text comes entirely from setFilterState.
     */
    private fun setMultiValueTextViewDefaults() {
        findViewById<MultiValueTextView>(R.id.applied_brand_filter).run {
            setDefaultText(getText(R.string.filter_value_all))
            setDefaultContentDescription(getText(R.string.filter_facet_none_selected))
        }
        findViewById<MultiValueTextView>(R.id.applied_nutrition_filter).run {
            setDefaultText(getText(R.string.filter_value_all))
            setDefaultContentDescription(getText(R.string.filter_facet_none_selected))
        }
    }

    /**
     * Saves the presenter's current, possibly edited, filter data and result rather than the
     * intent's originals. The keys match the intent extras, so init can read either source the
     * same way.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putParcelable(EXTRA_FILTER_DATA, presenter.filterData)
        savedInstanceState.putParcelable(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
        savedInstanceState.putParcelable(EXTRA_DEEP_SEARCH_RESULT, presenter.deepSearchResult)
        savedInstanceState.putBoolean(EXTRA_IS_MODIFY_ORDER_FLOW, isModifyOrderFlow)
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun enableBackButton() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is routed through onBackPressed, so it behaves exactly like the
        // system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reset is delegated to the presenter. When the reset finishes, the presenter calls
     * onResetComplete, which closes the screen.
     */
    private fun resetFilterPage() {
        deepSearchRequest?.run {
            presenter.refreshViewAndPostAnalytics(this, isModifyOrderFlow)
        }
    }

    /**
     * Non-OK results are ignored. For filter screens, if data is null, init falls back to this
     * activity's own intent extras, which reverts the screen to its launch state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                FILTER_ACTIVITY_REQUEST_CODE -> init(data?.extras)

                SORT_BY_ACTIVITY_REQUEST_CODE -> {
                    // The sort screen's result is read under the literal key "EXTRA_SORT_ITEM",
                    // which is not one of this class's constants.
                    val item: SortItem? = data?.getParcelableExtra("EXTRA_SORT_ITEM")
                    if (null != item) {
                        findViewById<TextView>(R.id.sort_title).text = item.displayName
                        presenter.setSelectedSort(item)
                    }
                }
            }
        }
    }

    /**
     * Requires both the request and the filter data. If either is null, the tap is silently
     * ignored.
     */
    private fun navigateToDepartmentFilter() {
        deepSearchRequest?.let {
            presenter.filterData?.let { filterData ->
                DepartmentsFilterActivity.launchActivity(
                    FILTER_ACTIVITY_REQUEST_CODE,
                    this,
                    filterData,
                    isModifyOrderFlow,
                    it
                )
            }
        }
    }

    /**
     * Brand and nutrition share one selection screen, told apart only by the title and the facet
     * literal ("Brand" here, "Nutrition" below). All three filter screens share
     * FILTER_ACTIVITY_REQUEST_CODE.
     */
    private fun navigateToBrandFilter() {
        deepSearchRequest?.let {
            presenter.filterData?.let { filterData ->
                FilterSelectionActivity.launchActivity(
                    FILTER_ACTIVITY_REQUEST_CODE,
                    getText(R.string.title_activity_brands_filter).toString(),
                    "Brand",
                    filterData,
                    it,
                    this,
                    isModifyOrderFlow
                )
            }
        }
    }

    private fun navigateToNutritionFilter() {
        deepSearchRequest?.let {
            presenter.filterData?.let { filterData ->
                FilterSelectionActivity.launchActivity(
                    FILTER_ACTIVITY_REQUEST_CODE,
                    getText(R.string.title_activity_nutrition_filter).toString(),
                    "Nutrition",
                    filterData,
                    it,
                    this,
                    isModifyOrderFlow
                )
            }
        }
    }

    /**
     * Unlike the filter screens, sort needs only filter data and not the search request. The
     * current sort item is passed in as the initial selection.
     */
    private fun navigateToSortBy() {
        presenter.filterData?.let { filterData ->
            val sort = filterData.sortItem
            startActivityForResult(
                SortByOptionsActivity.buildIntent(this, sort),
                SORT_BY_ACTIVITY_REQUEST_CODE
            )
        }
    }

    /**
     * Called from onCreate and again from init, so the sort title and the presenter's selected
     * sort follow whatever filter data was last restored.
     */
    private fun setUpSortByOptions() {
        presenter.filterData?.let {
            findViewById<TextView>(R.id.sort_title).text = it.sortItem.displayName
            presenter.setSelectedSort(it.sortItem)
        }
    }

    /**
     * The flag is cleared on the filter data's searchFilter before setResultData, so the returned
     * FilterData carries it.
     */
    private fun onFilterApplyButtonClick() {
        presenter.filterData?.let {
            it.searchFilter?.shouldIncludeFacets = false
        }
        setResultData()
        finish()
    }

    /**
     * Bundle priority is saved state, then intent extras, then an empty Bundle. With the empty
     * Bundle the flag reads false and every parcelable reads null. Presenter fields are set before
     * onFilterApplied so that the derived query and department text read afterwards reflect the
     * new data.
     */
    private fun init(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState ?: intent.extras ?: Bundle()
        isModifyOrderFlow = bundle.getBoolean(EXTRA_IS_MODIFY_ORDER_FLOW)
        deepSearchRequest = bundle.getParcelable(EXTRA_DEEP_SEARCH_REQUEST)
        presenter.deepSearchResult = bundle.getParcelable(EXTRA_DEEP_SEARCH_RESULT)
        // This can be null, for example when a child result omits it. In that case
        // presenter.filterData becomes null and showRequireField leaves row visibility unchanged.
        val filterData: FilterData? = bundle.getParcelable(EXTRA_FILTER_DATA)
        presenter.filterData = filterData
        presenter.onFilterApplied()

        findViewById<TextView>(R.id.filter_search_string).text = presenter.currentSearchQuery

        val searchFilter = presenter.filterData?.searchFilter
        val departmentFilterText = presenter.departmentFilterText

        setFilterState(searchFilter, departmentFilterText)
        setUpSortByOptions()
        showRequireField(filterData)
        // Only the request's searchFilter is flagged to include facets. The filter data's own flag
        // is cleared later by the apply button.
        deepSearchRequest?.searchFilter?.shouldIncludeFacets = true
    }

    /**
     * Each row and its divider are shown only when the matching list is non-empty. A null or empty
     * list hides both.
     */
    override fun showRequireField(filterData: FilterData?) {
        filterData?.let {
            setVisibilityIf(
                !it.nutritions.isNullOrEmpty(),
                findViewById<LinearLayout>(R.id.nutrition_filter_container),
                findViewById<KdsDivider>(R.id.nutrition_divider)
            )
            setVisibilityIf(
                !it.brands.isNullOrEmpty(),
                findViewById<LinearLayout>(R.id.brand_filter_container),
                findViewById<KdsDivider>(R.id.brand_divider)
            )
            setVisibilityIf(
                !it.departments.isNullOrEmpty(),
                findViewById<LinearLayout>(R.id.department_filter_container),
                findViewById<KdsDivider>(R.id.department_divider)
            )
        }
    }

    private fun setVisibilityIf(isVisible: Boolean, vararg views: View) {
        views.forEach {
            it.visibleIf(isVisible)
        }
    }

    /**
     * A null searchFilter is replaced by SearchFilter.defaultWithFacets, so the rows still render.
     * The department text doubles as that row's content description.
     */
    override fun setFilterState(searchFilter: SearchFilter?, departmentFilterText: String) {
        val nonNullableSearchFilter = searchFilter ?: SearchFilter.defaultWithFacets

        findViewById<TextView>(R.id.applied_department_filter).text = departmentFilterText
        findViewById<TextView>(R.id.applied_department_filter).contentDescription = departmentFilterText

        findViewById<MultiValueTextView>(R.id.applied_brand_filter)
            .setValues(getFacetValueNames(ArrayList(nonNullableSearchFilter.brands)))
        findViewById<MultiValueTextView>(R.id.applied_nutrition_filter)
            .setValues(getFacetValueNames(ArrayList(nonNullableSearchFilter.nutritions)))
    }

    override fun setHeaderContentDescription(headerContentDescription: String) {
        findViewById<LinearLayout>(R.id.filter_header_layout).contentDescription = headerContentDescription
    }

    override fun setSelectedSortItem(selectedSort: SortItem?) {
        selectedSort?.let {
            findViewById<TextView>(R.id.sort_title).text = selectedSort.displayName
        }
    }

    /**
     * LOADING and UPDATING show the same message, and RESETTING shows its own. Both build a
     * non-cancelable dialog. NONE dismisses the dialog found under the tag "ProgressDialog", if
     * any, and tolerates state loss.
     */
    override fun showLoadingDialog(loadingState: FilterLoadingState) {
        when (loadingState) {
            FilterLoadingState.LOADING, FilterLoadingState.UPDATING -> ProgressDialogFragment
                .buildProgressDialogFragment(getString(R.string.sort_and_filter_loading_filters), false)
                .showIn(this)
            FilterLoadingState.RESETTING -> ProgressDialogFragment
                .buildProgressDialogFragment(getString(R.string.sort_and_filter_resetting_filters), false)
                .showIn(this)
            FilterLoadingState.NONE -> (supportFragmentManager.findFragmentByTag("ProgressDialog") as ProgressDialogFragment?)?.dismissAllowingStateLoss()
        }
    }

    /**
     * Callers read the result under the same keys used for the launch extras. The result always
     * reports RESULT_OK, whatever the presenter's data holds.
     */
    override fun setResultData() {
        val intent = Intent()
        intent.putExtra(EXTRA_FILTER_DATA, presenter.filterData)
        intent.putExtra(EXTRA_DEEP_SEARCH_RESULT, presenter.deepSearchResult)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onResetComplete() {
        finish()
    }

    /**
     * Keeps facet order. For example, facets named "X" and "Y" give ["X", "Y"], and a null list
     * gives an empty list.
     */
    @VisibleForTesting
    fun getFacetValueNames(values: ArrayList<out FilterFacet>?): List<String> {
        return ArrayList<String>().apply {
            values?.forEach { facet ->
                add(facet.facetName)
            }
        }
    }

    companion object {
        /**
         * These keys are shared by launch extras, saved state and result data, which lets init
         * read all three sources alike.
         */
        const val EXTRA_DEEP_SEARCH_REQUEST = "EXTRA_DEEP_SEARCH_REQUEST"
        const val EXTRA_IS_MODIFY_ORDER_FLOW = "EXTRA_IS_MODIFY_ORDER_FLOW"
        const val EXTRA_DEEP_SEARCH_RESULT = "EXTRA_DEEP_SEARCH_RESULT"
        const val EXTRA_FILTER_DATA = "EXTRA_FILTER_DATA"

        /**
         * These codes select the branch in onActivityResult. Code 1 covers all three filter
         * screens.
         */
        const val FILTER_ACTIVITY_REQUEST_CODE = 1
        const val SORT_BY_ACTIVITY_REQUEST_CODE = 2

        /**
         * No search result is included here, so on first launch init sets
         * presenter.deepSearchResult to null.
         */
        fun buildIntent(
            context: Context,
            request: DeepSearchRequest,
            filterData: FilterData,
            fromModifyOrderFlow: Boolean
        ): Intent {
            val intent = Intent(context, FilterSearchItemsActivity::class.java)
            intent.putExtra("EXTRA_SEARCH_QUERY", request.searchTerm)
            intent.putExtra(EXTRA_DEEP_SEARCH_REQUEST, request)
            intent.putExtra(EXTRA_IS_MODIFY_ORDER_FLOW, fromModifyOrderFlow)
            intent.putExtra(EXTRA_FILTER_DATA, filterData)

            return intent
        }
    }
}
