/*
 * Shows the deep search history as a list and turns a tapped term into a suggestion click.
 * onCreate builds the adapter from the shared view model's history, onViewCreated attaches it to
 * the RecyclerView, and onResume reloads the history, so the adapter must exist before the view is
 * set up.
 */
package com.taltelin.mobile.searchhistory.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.ProductSearchHistoryAdapter
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * Product Search History Fragment
 */
@SuppressWarnings("TooManyFunctions")
class ProductSearchHistoryFragment :
    BaseFragment(R.layout.fragment_product_search_history) {

    /**
     * Scoped to the activity, so the history and click event are shared with it; viewModelFactory
     * must be injected before first access.
     */
    private val viewModel: BaseSearchViewModel by activityViewModels { viewModelFactory }

    lateinit var adapter: ProductSearchHistoryAdapter

    companion object {

        /**
         * The fragment tag
         */
        const val TAG = "ProductSearchHistoryFragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A tapped term is saved to history before the click event is posted.
        adapter = ProductSearchHistoryAdapter(viewModel.getDeepSearchHistory()) { searchTerm ->
            viewModel.addToDeepSearchHistory(searchTerm)
            viewModel.suggestionClickEvent.value = EmpathyClickEvent(searchTerm)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.productSearchHistoryList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.productSearchHistoryList).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        // Reloads the history so terms added while this screen was hidden appear on return.
        adapter.updatePreviousSearchData(viewModel.getDeepSearchHistory())
    }
}
