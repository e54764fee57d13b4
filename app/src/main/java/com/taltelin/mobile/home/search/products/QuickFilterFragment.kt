/*
 * Shows a horizontal row of quick filter buttons for a search, taking the buttons from the
 * activity-scoped search view model. When that view model's deep search state becomes Success, the
 * result's quick filters replace the button list. When it becomes Loading, the adapter's subtitles
 * are reset. Tapping a button sends it, with its active filter parameter, back to the view model
 * to run a quick filter search.
 */
package com.taltelin.mobile.home.search.products

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.components.search.LinearLayoutManagerWrapper
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.quickfilter.adapter.QuickFilterAdapter
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel

import javax.inject.Inject

/**
 * Fragment that shows quick filter buttons for a search.
 */
class QuickFilterFragment : AbstractFragment() {

    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is scoped to the activity, so other fragments in the same activity share it;
     * the factory must be injected before the first access.
     */
    private val viewModel: BaseSearchViewModel by activityViewModels { viewModelFactory }

    private lateinit var quickFilterAdapter: QuickFilterAdapter
    private var searchType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 1 when there are no arguments or the key is absent.
        searchType = arguments?.getInt(EXTRA_SEARCH_TYPE, 1) ?: 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.quick_filters).apply {
            // Horizontal and not reversed, so the buttons scroll sideways.
            layoutManager = LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // The adapter calls this reference with the tapped button.
        quickFilterAdapter = QuickFilterAdapter(this@QuickFilterFragment::onQuickFilterSelected)

        requireView().findViewById<RecyclerView>(R.id.quick_filters).apply {
            adapter = quickFilterAdapter
        }

        // Bound to the view lifecycle, so updates stop when the view is destroyed; states other
        // than Loading and Success are ignored.
        viewModel.deepSearchResultLiveData
            .observe(viewLifecycleOwner, Observer { viewState ->
                if (viewState is ViewState.Loading) {
                    quickFilterAdapter.resetSubtitle()
                } else if (viewState is ViewState.Success) {
                    val data: ProductSearchResultData = viewState.data
                    quickFilterAdapter.setButtonList(data.quickFilters)
                }
            })
    }

    private fun onQuickFilterSelected(quickFilterButton: ProductJsonWrapper.QuickFilter) {
        // This is null if the action, its parameter map or the "activeFilter" key is missing, and
        // it is passed on unchanged.
        val activeFilterString = quickFilterButton.quickFilterAction?.quickFilterParameters?.get(ACTIVE_QUICK_FILTER)

        viewModel.performQuickFilterSearch(quickFilterButton, activeFilterString)
    }

    override fun getLayoutId(): Int = R.layout.quick_filter_view

    companion object {
        const val FRAGMENT_TAG = "QuickFilterFragment"
        const val EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE"
        const val ACTIVE_QUICK_FILTER = "activeFilter"

        /**
         * Build A quickFilterFragment
         */
        fun buildQuickFilterFragment(
            searchType: Int = 1
        ): QuickFilterFragment {
            return QuickFilterFragment().apply {
                // The search type goes into the arguments, which are restored when the fragment is
                // recreated.
                arguments = Bundle().apply {
                    putInt(EXTRA_SEARCH_TYPE, searchType)
                }
            }
        }
    }
}
