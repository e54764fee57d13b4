/*
 * The department page of the sort and filter screen. It builds a tree adapter from the departments
 * of the latest relevant filters and the currently selected departments, and it forwards each tap
 * to the shared SortAndFilterViewModel as a hierarchy. The view model's button state drives
 * whether apply and reset are enabled. Both buttons change the selection first and then refetch
 * the relevant filters, with APPLY or RESET, which leads back to the sort and filter page.
 */
package com.taltelin.mobile.home.search.filter.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentFilterItemAdapter
import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentItemSelectionListener
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * The department page of the sort and filter screen: the departments of the results as a tree,
 * one of which to choose and apply, or reset.
 */
class DepartmentsFilterFragment : BaseFragment(R.layout.fragment_departments_filter),
    DepartmentItemSelectionListener {

    /**
     * Scoped to the activity, so this page and the other filter pages share the same selection and
     * fetched filters.
     */
    private val viewModel: SortAndFilterViewModel by activityViewModels { viewModelFactory }

    /**
     * Read by the activityViewModels delegate on first access, so it must be injected before
     * viewModel is used.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var adapter: DepartmentFilterItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter receives the label of the all-departments row, this fragment as the tap
        // listener, whether the page is a category search, and whether the search is broader.
        adapter = DepartmentFilterItemAdapter(
            getString(R.string.all_departments),
            this,
            viewModel.searchPageType == SearchPageType.CATEGORY_SEARCH,
            viewModel.isBroaderCategorySearch
        )
        // This reads the live data values once instead of observing them, so filters that arrive
        // after the view is created are not shown here. Each value falls back to an empty list
        // when it is still unset.
        adapter.setDepartmentData(
            viewModel.relevantFiltersForAppliedLiveData.value?.successDataOrNull()?.departments.orEmpty(),
            viewModel.selectedDepartmentsLiveData.value.orEmpty()
        )
        view.findViewById<RecyclerView>(R.id.filter_categories).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DepartmentsFilterFragment.adapter
        }

        // The observer is bound to the view lifecycle, so the button state stops updating once the
        // view is destroyed.
        viewModel.departmentsApplyResetButtonsState.observe(viewLifecycleOwner) { state ->
            view.findViewById<Button>(R.id.reset_button).setEnabledState(state.resetButtonEnabled)
            view.findViewById<Button>(R.id.apply_button).setEnabledState(state.applyButtonEnabled)
        }
        // Applies the selection before fetching. The fetch with APPLY then returns to the sort and
        // filter page.
        view.findViewById<Button>(R.id.apply_button).setOnClickListener {
            viewModel.applyDepartments()
            viewModel.fetchRelevantFilters(FilterActionType.APPLY)
        }
        // selectFirst moves the adapter back to its first row so the list matches the reset before
        // the view model clears the selection and refetches.
        view.findViewById<Button>(R.id.reset_button).setOnClickListener {
            adapter.selectFirst()
            viewModel.resetDepartments()
            viewModel.fetchRelevantFilters(FilterActionType.RESET)
        }
    }

    /**
     * The adapter's list of department, category and sub-category is passed on unchanged.
     */
    override fun onItemClick(selectedItems: List<ItemHierarchy>) {
        viewModel.selectDepartments(selectedItems)
    }

    companion object {
        const val TAG = "DepartmentsFilterFragment"
    }
}
