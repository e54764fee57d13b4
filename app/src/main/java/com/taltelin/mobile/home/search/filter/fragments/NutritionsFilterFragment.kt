/*
 * The nutrition page of the sort and filter screen. It lists the nutrition facets of the latest
 * relevant filters with the selected ones checked, and it toggles an option in the shared
 * SortAndFilterViewModel on each tap. refreshNutritionFilters redraws the list from the view model
 * after every change. The apply and reset buttons update the selection first and then refetch with
 * APPLY or RESET, and the view model's button state enables or disables them.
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
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.home.search.filter.adapter.FilterSelectionListAdapter
import com.taltelin.mobile.home.search.filter.adapter.ItemClickListener
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.viewModel.SortAndFilterViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * The nutrition page of the sort and filter screen: the nutrition facets of the results, to check
 * and apply or reset.
 */
class NutritionsFilterFragment : BaseFragment(R.layout.fragment_brand_nutrition_filter), ItemClickListener {

    private val viewModel: SortAndFilterViewModel by activityViewModels { viewModelFactory }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created in onViewCreated, so it cannot be used before the view exists.
     */
    private lateinit var adapter: FilterSelectionListAdapter<Nutrition>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps arrive as adapter positions through onItemClick.
        adapter = FilterSelectionListAdapter(this::onItemClick)
        view.findViewById<RecyclerView>(R.id.filterView).adapter = adapter
        refreshNutritionFilters()

        // The observer is tied to the view lifecycle and sets the enabled state of both buttons.
        viewModel.nutritionsApplyResetButtonsState.observe(viewLifecycleOwner) { state ->
            view.findViewById<Button>(R.id.resetButton).setEnabledState(state.resetButtonEnabled)
            view.findViewById<Button>(R.id.applyButton).setEnabledState(state.applyButtonEnabled)
        }
        // APPLY brings the screen back to the sort and filter page once the fetch completes.
        view.findViewById<Button>(R.id.applyButton).setOnClickListener {
            viewModel.applyNutritions()
            viewModel.fetchRelevantFilters(FilterActionType.APPLY)
        }
        // Unlike the department page, this does not redraw the list itself before the fetch.
        view.findViewById<Button>(R.id.resetButton).setOnClickListener {
            viewModel.resetNutritions()
            viewModel.fetchRelevantFilters(FilterActionType.RESET)
        }
    }

    /**
     * This reads the current values instead of observing them; when either value is unset it falls
     * back to an empty list.
     */
    private fun refreshNutritionFilters() {
        val nutritions = viewModel.relevantFiltersForAppliedLiveData.value?.successDataOrNull()?.nutritions.orEmpty()
        adapter.updateData(nutritions, viewModel.selectedNutritionsLiveData.value.orEmpty())
    }

    /**
     * A position with no option is ignored. After a toggle the list is redrawn, because the
     * adapter does not observe the selection.
     */
    override fun onItemClick(position: Int) {
        adapter.getFilterOptionAt(position)?.let {
            viewModel.toggleNutrition(it)
            refreshNutritionFilters()
        }
    }

    companion object {
        const val TAG = "NutritionsFilterFragment"
    }
}
