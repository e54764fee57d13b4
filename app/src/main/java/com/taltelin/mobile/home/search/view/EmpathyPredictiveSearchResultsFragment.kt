/*
 * Shows predictive search suggestions held in an activity-scoped view model and reports the user's
 * choice back through that same view model. On view creation it requests suggestions and observes
 * the result LiveData. A success state fills the adapter and the "no results" message, and an
 * error state hides the list. Clicks on either a suggestion row or the linked term in the
 * no-results message become an EmpathyClickEvent written to the view model.
 */
package com.taltelin.mobile.home.search.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.home.search.SearchItemAdapter
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.viewmodel.BaseSearchComponentViewModel
import com.taltelin.mobile.ui.BaseFragment

import javax.inject.Inject

class EmpathyPredictiveSearchResultsFragment :
        BaseFragment(R.layout.fragment_empathy_predictive_search) {
    companion object {
        const val TAG = "EmpathyPredictiveSearchResultsFragment"
        /**
         * Message text attached to the alert analytics event sent when the suggestion list comes
         * back empty.
         */
        const val ANALYTICS_ALERT_MESSAGE = "zero search term suggestions"
    }
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment shares the instance, its search results and its
     * click events with anything else that uses the same activity view model.
     */
    private val viewModel: BaseSearchComponentViewModel by activityViewModels { viewModelFactory }

    lateinit var adapter: SearchItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with an empty list; rows come from updateData once the observer receives a
        // success state.
        adapter = SearchItemAdapter(
            listOf(), R.string.empathy_suggestions_header, this::onItemClick
        )
        // Issues the request before observing. The LiveData keeps its latest value, so the
        // observer still receives a result that arrives first.
        viewModel.performEmpathyPredictiveSearch("")
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. None are
        // delivered before the view reaches STARTED, after the list is set up below.
        viewModel.empathyPredictiveSearchLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Success -> {
                    val suggestionsInfo = state.data
                    val suggestions = suggestionsInfo.suggestions
                    // The second argument is true when the suggestion list is empty, which turns
                    // on the no-results message and the analytics alert.
                    handleNoSearchResponse(suggestionsInfo.searchTerm, suggestions.isEmpty())
                    // Made visible again here because an earlier error state may have set it to
                    // GONE.
                    requireView().findViewById<RecyclerView>(R.id.suggestionsList).visibility = View.VISIBLE
                    adapter.updateData(
                        suggestions,
                        suggestionsInfo.headerType,
                        suggestionsInfo.searchTerm
                    )
                }
                is ViewState.Error -> {
                    requireView().findViewById<RecyclerView>(R.id.suggestionsList).visibility = View.GONE
                }
                else -> {}
            }
        }

        // Runs after observe but before any callback can fire, since LiveData only dispatches once
        // the lifecycle is started.
        requireView().findViewById<RecyclerView>(R.id.suggestionsList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.suggestionsList).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Formats the no-results message with the term and makes the quoted term clickable, so tapping
     * it submits the term itself. Both no-results views show only when the flag is true and the
     * term is non-empty. The alert is sent whenever the flag is true, even for an empty term. For
     * example, "kale" with no suggestions shows the message and sends the alert, while "kale" with
     * suggestions hides both views and sends nothing.
     */
    private fun handleNoSearchResponse(searchTerm: String, shouldShowResults: Boolean = true) {
        requireView().findViewById<TextView>(R.id.predictive_search_no_results).text =
            String.format(
                requireContext().getString(R.string.home_no_empathy_suggestion_results), searchTerm
            )

        // The link target is the term wrapped in double quotes, so the formatted message must
        // contain that exact quoted text.
        requireView().findViewById<TextView>(R.id.predictive_search_no_results)
                .addLink(
                    "\"$searchTerm\"", View.OnClickListener {
                        onItemClick(EmpathyClickEvent(searchTerm))
                    }
                )
        requireView().findViewById<TextView>(R.id.predictive_search_no_results).isVisible =
            shouldShowResults && searchTerm.isNotEmpty()

        requireView().findViewById<TextView>(R.id.predictive_search_no_results_header).isVisible =
            shouldShowResults && searchTerm.isNotEmpty()

        if (shouldShowResults) {
            analyticsManager.sendScenarioAnalytics(
                DisplayAlertScenario(
                    ComponentName.PredictiveSearch,
                    AnalyticsPageName.Search.ProductSearchResults,
                    DisplayAlertMessage.Message(ANALYTICS_ALERT_MESSAGE),
                    AnalyticsObject.AlertType.SearchResults
                )
            )
        }
    }

    /**
     * Both suggestion rows (through the adapter callback) and the no-results link reach the view
     * model through this method.
     */
    private fun onItemClick(empathyClickEvent: EmpathyClickEvent) {
        viewModel.suggestionClickEvent.value = empathyClickEvent
    }
}
