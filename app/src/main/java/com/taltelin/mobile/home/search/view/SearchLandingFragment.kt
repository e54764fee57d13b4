/*
 * Shows the search landing screen. It shares an activity-scoped search view model and fills one
 * list adapter with stored search history and live predictive suggestions. It also hosts a child
 * categories fragment unless the source view is in-store. Each suggestion update also shows or
 * hides a "no results" message, and the quoted term in that message is a link. Both that link and
 * list item clicks publish a click event on the view model. History is loaded when the view is
 * created and reloaded on every resume.
 */
package com.taltelin.mobile.home.search.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption
import com.taltelin.mobile.home.search.SearchResultItemAdapter
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.toSearchItems
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.search.category.ui.ProductSearchCategoriesFragment
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

class SearchLandingFragment : BaseFragment(R.layout.fragment_search_landing) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so this fragment and the activity share one instance; the
     * factory is first needed in onCreate.
     */
    private val viewModel: BaseSearchViewModel by activityViewModels { viewModelFactory }
    /**
     * Overwritten from the view model in onCreate; the default only holds until then.
     */
    private var intentArgs: SearchIntentArgs = SearchIntentArgs()

    /**
     * Last term from a predictive update; each click event carries it alongside the clicked item's
     * own term.
     */
    private var searchTerm = ""

    private lateinit var adapter: SearchResultItemAdapter

    @SuppressWarnings("LongMethod", "ComplexMethod")
    @ExperimentalCoroutinesApi
    @FlowPreview
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before the observer uses it; onResume runs after onViewCreated, so it also
        // finds the adapter initialized.
        adapter = SearchResultItemAdapter(::onItemClick)
        viewModel.empathyPredictiveSearchLiveData.observe(
            viewLifecycleOwner,
            {
                searchTerm = it.searchTerm
                // The no-result flag becomes shouldShowResults, so the message shows only for an
                // update with no results and a non-empty term.
                handleNoSearchResponse(it.searchTerm, it.noResultFromEmpathy())
                adapter.updateSuggestions(it)
            }
        )

        adapter.updateHistoryData(viewModel.getDeepSearchHistory().toSearchItems())

        requireView().findViewById<RecyclerView>(R.id.searchItems).apply {
            layoutManager = LinearLayoutManager(this@SearchLandingFragment.context)
        }

        requireView().findViewById<RecyclerView>(R.id.searchItems).adapter = adapter

        adapter.notifyDataSetChanged()

        // No-op listener; scroll changes need no handling here
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before addProductSearchCategoriesFragment so the child fragment is built from the
        // view model's values, not the defaults.
        intentArgs = viewModel.intentArgs

        if (intentArgs.sourceView != SourceView.IN_STORE) {
            addProductSearchCategoriesFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads history each time the screen returns, so entries saved while it was paused
        // appear.
        adapter.updateHistoryData(viewModel.getDeepSearchHistory().toSearchItems())
    }

    private fun addProductSearchCategoriesFragment() {
        val fragment = ProductSearchCategoriesFragment.build(
            intentArgs.sourceView,
            intentArgs.fulfillmentType,
            intentArgs.modality,
            intentArgs.orderId
        )
        // replace swaps out any fragment already in the container, so repeated onCreate calls
        // leave one categories fragment there.
        childFragmentManager.beginTransaction()
            .replace(R.id.categoriesFragmentContainer, fragment, "CategoryFilterFragment")
            .commit()
    }

    private fun handleNoSearchResponse(
        searchTerm: String,
        shouldShowResults: Boolean = true
    ) {
        requireView().findViewById<TextView>(R.id.predictive_search_no_results)
            .text = requireContext().getString(R.string.home_no_empathy_suggestion_results)
            .format(
                searchTerm
            )
        // The term wrapped in double quotes, e.g. milk becomes "milk", is the text handed to
        // addLink; tapping it runs onItemClick with the bare term.
        val spanTerm = "\"$searchTerm\""
        requireView().findViewById<TextView>(
            R.id.predictive_search_no_results
        ).addLink(spanTerm) {
            onItemClick(searchTerm)
        }
        requireView().findViewById<TextView>(R.id.predictive_search_no_results)
            .isVisible = shouldShowResults && searchTerm.isNotEmpty()
        requireView().findViewById<TextView>(R.id.predictive_search_no_results_header).isVisible =
            shouldShowResults && searchTerm.isNotEmpty()

        // Sends analytics whenever the flag is true, even when an empty term keeps the message
        // hidden.
        if (shouldShowResults) viewModel.sendEmpathyErrorDisplayAlertAnalytics()
    }

    private fun onItemClick(itemSearchTerm: String, predictiveOption: PredictiveOption? = null, itemIndex: Int? = null) {
        // Handling is left to observers of suggestionClickEvent; the no-results link passes null
        // option and index.
        viewModel.suggestionClickEvent.value = EmpathyClickEvent(
            itemSearchTerm,
            predictiveOption,
            itemIndex,
            searchTerm
        )
    }

    companion object {
        const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        const val EXTRA_MODALITY = "EXTRA_MODALITY"
        const val TAG = "SearchLandingFragment"

        @JvmStatic
        fun build(): SearchLandingFragment {
            return SearchLandingFragment()
        }
    }
}
