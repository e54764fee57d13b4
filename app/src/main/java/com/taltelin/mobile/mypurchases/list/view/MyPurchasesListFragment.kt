/*
 * Shows the purchase list screen by observing activity-scoped view models and rendering each list
 * result into header texts, message area, spinner, empty icon, RecyclerView and swipe-refresh
 * state. onViewCreated attaches a linear layout manager, a scroll-to-end listener and the adapter,
 * and keeps the adapter in a field. The result observer then pushes pending and past purchases
 * into that adapter. Refreshes come from two sources: a swipe, or a navigation state that asks for
 * one. Item clicks hand the summary back to the state view model.
 */
package com.taltelin.mobile.mypurchases.list.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setTextOrGone
import com.taltelin.mobile.components.recyclerview.LinearLayoutScrollToEndListener
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.mypurchases.MyPurchasesStateViewModel
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesScope
import com.taltelin.mobile.mypurchases.common.view.ObserverFragment
import com.taltelin.mobile.mypurchases.list.MyPurchasesListViewModel
import com.taltelin.mobile.mypurchases.list.model.MyPurchasesListResult
import javax.inject.Inject

/**
 * Lists the user's pending and past purchases.
 */
class MyPurchasesListFragment :
    ObserverFragment(),
    MyPurchasesListAdapter.Host,
    LinearLayoutScrollToEndListener.Host {

    companion object {
        const val FRAGMENT_TAG = "MY PURCHASES LIST FRAGMENT"

        @StringRes
        private val FRAGMENT_TITLE_ID = com.taltelin.mobile.mypurchases.R.string.my_purchases_list_title
        private const val LOAD_MORE_OFFSET = 3

        /**
         * Generates a new fragment for the my purchases controller
         *
         * @return a new MyPurchasesListFragment
         */
        fun newInstance(): MyPurchasesListFragment = MyPurchasesListFragment()
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.my_purchases_list_fragment

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var analytics: MyPurchasesAnalytics

    /**
     * These three view models are scoped to the host activity, so other fragments in it share the
     * same instances; all are built by the injected factory, which must be set before first
     * access.
     */
    private val stateViewModel: MyPurchasesStateViewModel by activityViewModels { viewModelFactory }
    private val actionViewModel: MyPurchasesActionViewModel by activityViewModels { viewModelFactory }
    private val listViewModel: MyPurchasesListViewModel by activityViewModels { viewModelFactory }

    private lateinit var adapter: MyPurchasesListAdapter

    /**
     * The result observer uses the lateinit adapter, so a result delivered before onViewCreated
     * assigns it would throw.
     */
    override fun setupObservers() {
        stateViewModel.navState.observe(
            viewLifecycleOwner,
            Observer {
                // Other navigation states, and a List state without shouldRefresh, leave the list
                // as it is.
                if (it is MyPurchasesState.List && it.shouldRefresh) {
                    listViewModel.refreshList()
                }
            }
        )
        listViewModel.result.observe(
            viewLifecycleOwner,
            Observer { observedListResult ->
                setupView(observedListResult)
                // A null list leaves the adapter's current items for that section untouched, while
                // an empty non-null list is passed through and replaces them.
                observedListResult.pendingPurchases?.let { adapter.setPendingPurchases(it) }
                observedListResult.pastPurchases?.let { adapter.setPastPurchases(it) }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(FRAGMENT_TITLE_ID)
        val layoutMan = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The same layout manager instance is given to both the listener and the RecyclerView, so
        // the listener measures positions on the manager that actually lays out the list.
        requireView().findViewById<RecyclerView>(R.id.my_purchases_list_recycler_view).addOnScrollListener(
            LinearLayoutScrollToEndListener(layoutMan, this, LOAD_MORE_OFFSET)
        )
        requireView().findViewById<RecyclerView>(R.id.my_purchases_list_recycler_view).apply {
            layoutManager = layoutMan
            // The fragment is the adapter's Host, so item clicks come back through onItemClicked.
            // Inside the RecyclerView apply, a bare adapter would mean the RecyclerView's
            // property, hence the qualified assignment to keep the fragment's field.
            adapter = (MyPurchasesListAdapter(this@MyPurchasesListFragment, actionViewModel)).apply {
                this@MyPurchasesListFragment.adapter = this
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.my_purchases_list_swipe_refresh).setOnRefreshListener {
            listViewModel.refreshList()
        }
        analytics.ordersPageLoaded()
    }

    override fun removeObservers() {
        // Only the result observers are removed here; the navState observer stays bound to the
        // view lifecycle owner.
        listViewModel.result.removeObservers(viewLifecycleOwner)
    }

    /**
     * Called by the scroll-to-end listener, which was built with LOAD_MORE_OFFSET.
     */
    override fun onScrollEnd() {
        listViewModel.loadPurchases()
    }

    override fun onItemClicked(summary: OrderSummary) {
        stateViewModel.goToDetails(summary, MyPurchasesAnalyticsData(MyPurchasesScope.OrderHistory))
    }

    private fun setupView(result: MyPurchasesListResult) {
        requireView().findViewById<TextView>(R.id.my_purchases_list_header).setTextOrGone(result.headerMessageResource)
        requireView().findViewById<TextView>(R.id.my_purchases_list_sub_header).setTextOrGone(
            result.subHeaderMessageResource
        )
        // The message container is the inverse of the list: listVisible true shows the
        // RecyclerView and hides the messages, false does the opposite.
        requireView().findViewById<LinearLayout>(R.id.my_purchases_list_message_container).isGone =
            result.listVisible
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.my_purchases_list_loading_spinner).isVisible =
            result.spinnerVisible
        requireView().findViewById<ImageView>(R.id.my_purchases_list_empty_icon).isVisible = result.iconVisible
        requireView().findViewById<RecyclerView>(R.id.my_purchases_list_recycler_view).isVisible = result.listVisible
        // Setting this from each result keeps the swipe indicator in step with the view model,
        // including stopping it after a swipe-triggered refresh.
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.my_purchases_list_swipe_refresh
        ).isRefreshing = result.isRefreshing

        // When no list is shown the app bar is expanded, but only if the host is a
        // MyPurchasesActivity; other hosts are skipped by the safe cast.
        if (!result.listVisible) {
            (activity as? MyPurchasesActivity)?.expandAppBar()
        }
    }
}
