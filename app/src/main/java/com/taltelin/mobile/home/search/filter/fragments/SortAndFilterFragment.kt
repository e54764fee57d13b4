/*
 * Shows the main sort-and-filter screen, which reads from the activity-scoped
 * SortAndFilterViewModel and writes navigation requests back into it. When the view is created,
 * default labels are set first, then the fragment observes the relevant-filters stream and the
 * Apply/Reset button state. Each successful relevant-filters result is combined with the currently
 * applied filters to refresh the sort title, the department, brand and nutrition labels, and which
 * filter rows are visible. Tapping a row or Apply only posts a FilterNavigationType to the view
 * model, while Reset clears the applied filters and then asks for relevant filters again.
 */
package com.taltelin.mobile.home.search.filter.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.FilterNavigationType
import com.taltelin.mobile.home.search.filter.model.RelevantFilters
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_search_sort_and_filter_main.*

/**
 * Fragment class to display the main filter fragment user lands when comes from search
 */
class SortAndFilterFragment : BaseFragment(R.layout.fragment_search_sort_and_filter_main) {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    // activityViewModels gives every fragment of the same activity one shared view model instance,
    // so this screen and the sort screen see the same applied filters and navigation event;
    // viewModelFactory must be injected before viewModel is first read here in onViewCreated.
    private val viewModel: SortAndFilterViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults are set before any observer is registered, because LiveData hands its current
        // value to a new observer, and the brand and nutrition views need their fallback text and
        // descriptions by then.
        setDefaultValues()
        viewModel.relevantFiltersForAppliedLiveData.observe(viewLifecycleOwner, ::onRelevantFiltersFetch)
        viewModel.mainApplyResetButtonsState.observe(viewLifecycleOwner) { applyResetButtonsState ->
            resetButton.setEnabledState(applyResetButtonsState.resetButtonEnabled)
            applyButton.setEnabledState(applyResetButtonsState.applyButtonEnabled)
        }
        // Row clicks only set the navigation event value; the actual screen change happens
        // wherever that event is observed.
        sortByOptionsContainer.setOnClickListener {
            viewModel.filterFragmentNavigationEvent.value = FilterNavigationType.SORT_BY_OPTIONS
        }
        departmentsFilterContainer.setOnClickListener {
            viewModel.filterFragmentNavigationEvent.value = FilterNavigationType.DEPARTMENTS
        }
        brandsFilterContainer.setOnClickListener {
            viewModel.filterFragmentNavigationEvent.value = FilterNavigationType.BRANDS
        }
        nutritionsFilterContainer.setOnClickListener {
            viewModel.filterFragmentNavigationEvent.value = FilterNavigationType.NUTRITIONS
        }
        applyButton.setOnClickListener {
            viewModel.filterFragmentNavigationEvent.value = FilterNavigationType.SEARCH
        }
        resetButton.setOnClickListener {
            // Applied filters are cleared before the refetch is requested, so the RESET_ALL
            // request runs after the reset.
            viewModel.resetAppliedFilters()
            viewModel.fetchRelevantFilters(FilterActionType.RESET_ALL)
        }
    }

    // Only Success states update the UI, so loading and error states leave the current labels as
    // they are; a success is also ignored while no applied-filters value exists yet.
    private fun onRelevantFiltersFetch(relevantFiltersState: ViewState<RelevantFilters, out FilterLoadingState, String>) {
        if (relevantFiltersState is ViewState.Success) {
            viewModel.filtersAppliedLiveData.value?.let {
                updateAppliedFilters(
                    relevantFiltersState.data,
                    it,
                )
            }
        }
    }

    private fun setDefaultValues() {
        applied_brand_filter.setDefaultText(getText(R.string.filter_value_all))
        applied_brand_filter.setDefaultContentDescription(getText(R.string.filter_facet_none_selected))
        applied_nutrition_filter.setDefaultText(getText(R.string.filter_value_all))
        applied_nutrition_filter.setDefaultContentDescription(getText(R.string.filter_facet_none_selected))
        filter_search_string.text = viewModel.getFilterText()
    }

    private fun updateAppliedFilters(
        relevantFilters: RelevantFilters,
        appliedFilters: SortAndFilterData,
    ) {
        // Department text is written to both the visible text and the content description, so
        // screen readers announce the same value.
        sort_title.text = (appliedFilters.sortItem.displayName)
        val departmentFilterText = appliedFilters.getDepartmentFilterText()
        applied_department_filter.text = departmentFilterText
        applied_department_filter.contentDescription = departmentFilterText
        applied_brand_filter.setValues(appliedFilters.getBrandNames())
        applied_nutrition_filter.setValues(appliedFilters.getNutritionNames())
        // A row and its divider are hidden only when both the relevant list and the applied list
        // are null or empty; for example, zero relevant brands with one applied brand still shows
        // the Brands row.
        val hideNutritionItem =
            relevantFilters.nutritions.isNullOrEmpty() &&
                appliedFilters.nutritions.isNullOrEmpty()
        setVisibilityGoneIf(hideNutritionItem, nutritionsFilterContainer, nutrition_divider)
        val hideBrandItem =
            relevantFilters.brands.isNullOrEmpty() &&
                appliedFilters.brands.isNullOrEmpty()
        setVisibilityGoneIf(hideBrandItem, brandsFilterContainer, brand_divider)
        val hideDepartment =
            relevantFilters.departments.isNullOrEmpty() && appliedFilters.departments.isNullOrEmpty()
        setVisibilityGoneIf(hideDepartment, departmentsFilterContainer, department_divider)
    }

    // Gives every view passed the same visibility, GONE or VISIBLE; with no views it does nothing.
    private fun setVisibilityGoneIf(
        isGone: Boolean,
        vararg views: View,
    ) {
        views.forEach {
            it.visibility =
                if (isGone) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    companion object {
        const val TAG = "SortAndFilterMainFragment"
    }
}
