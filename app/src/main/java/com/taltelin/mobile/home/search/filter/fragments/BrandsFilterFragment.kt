/*
 * Shows the brand filter options as a selectable list and drives apply and reset through a view
 * model shared with the activity. Brands come from the latest relevant-filters result and
 * selections from the selected-brands value; both are read as snapshots, not observed. A tap
 * toggles a brand in the view model and redraws the list. Apply and reset change the selection,
 * then request relevant filters with the matching action type, and the buttons' enabled states
 * follow an observed state object.
 */
package com.taltelin.mobile.home.search.filter.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.home.search.filter.adapter.FilterSelectionListAdapter
import com.taltelin.mobile.home.search.filter.adapter.ItemClickListener
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * Fragment to display Brands filter
 */
class BrandsFilterFragment : BaseFragment(R.layout.fragment_brand_nutrition_filter), ItemClickListener {

    companion object {
        const val TAG = "BrandsFilterFragment"
    }

    /**
     * activityViewModels shares one instance with other fragments of the same activity; the
     * factory is read lazily, so it must be injected before viewModel is first used in
     * onViewCreated.
     */
    private val viewModel: SortAndFilterViewModel by activityViewModels {
        viewModelFactory
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var adapter: FilterSelectionListAdapter<Brand>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before onItemClick or refreshBrandFilters run, since both read
        // the lateinit field.
        adapter = FilterSelectionListAdapter(this::onItemClick)
        requireView().findViewById<RecyclerView>(R.id.filterView).apply {
            this.adapter = this@BrandsFilterFragment.adapter
        }

        // Reads the current values once; later changes to the relevant-filter data do not redraw
        // the list on their own.
        refreshBrandFilters()

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        viewModel.brandsApplyResetButtonsState.observe(
            viewLifecycleOwner, { state ->
                requireView().findViewById<Button>(R.id.resetButton).apply {
                    this.setEnabledState(state.resetButtonEnabled)
                }
                requireView().findViewById<Button>(R.id.applyButton).apply {
                    this.setEnabledState(state.applyButtonEnabled)
                }
            }
        )

        requireView().findViewById<Button>(R.id.applyButton).apply {
            this.setOnClickListener {
                viewModel.applyBrands()
                viewModel.fetchRelevantFilters(FilterActionType.APPLY)
            }
        }

        requireView().findViewById<Button>(R.id.resetButton).apply {
            this.setOnClickListener {
                viewModel.resetBrands()
                viewModel.fetchRelevantFilters(FilterActionType.RESET)
            }
        }
    }

    private fun refreshBrandFilters() {
        // A missing value or a result with no success data both yield an empty brand list.
        val relevantFilters =
            viewModel.relevantFiltersForAppliedLiveData.value
                ?.successDataOrNull()
        val brands = relevantFilters?.brands ?: emptyList()
        val selectedBrands = viewModel.selectedBrandsLiveData.value ?: emptyList()

        adapter.updateData(brands, selectedBrands)
    }

    override fun onItemClick(position: Int) {
        val selectedBrand = adapter.getFilterOptionAt(position)
        // Positions with no option are ignored.
        if (selectedBrand != null) {
            viewModel.toggleBrand(selectedBrand)
            // Re-reads the selected brands after the toggle so the list shows the new selection.
            refreshBrandFilters()
        }
    }
}
