/*
 * Shows recently purchased items in a pull-to-refresh list backed by an activity-scoped
 * `RecentItemsViewModel`. `onViewCreated` wires the refresh gesture, a layout manager with a
 * scroll-to-end listener, and the adapter, then starts a refreshing load. Observers on the view
 * model's state and events drive the screen. State changes toggle the spinner, refresh indicator,
 * empty layout, error text and list visibility. Events rebind single rows, open product detail or
 * show error dialogs. `setupObservers` and `removeObservers` are paired, covering the same four
 * LiveData for the view lifecycle owner.
 */
package com.taltelin.mobile.mypurchases.recentitems.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.openAlertDialog
import com.taltelin.mobile.components.extensions.setTextOrGone
import com.taltelin.mobile.components.recyclerview.LinearLayoutScrollToEndListener
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesNetworkState
import com.taltelin.mobile.mypurchases.common.view.ObserverFragment
import com.taltelin.mobile.mypurchases.recentitems.RecentItemsViewModel
import com.taltelin.mobile.mypurchases.recentitems.model.RecentItemsErrorMessage
import com.taltelin.mobile.mypurchases.recentitems.utility.RecentItemsAnalytics
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject

class RecentItemsFragment : ObserverFragment(), LinearLayoutScrollToEndListener.Host {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var analytics: RecentItemsAnalytics

    @Inject
    lateinit var kontext: TaltelinContext

    /**
     * `activityViewModels` scopes the model to the host activity, so its products and state
     * outlive this fragment's view; the factory is read at first access, after injection.
     */
    private val viewModel by activityViewModels<RecentItemsViewModel> { viewModelFactory }

    /**
     * Assigned in `onViewCreated`. `onStateChange` calls `eventHandled` on it, which throws if
     * state is delivered before that assignment.
     */
    private lateinit var scrollListener: LinearLayoutScrollToEndListener

    /**
     * Created on first use, after injection has set `kontext` and `userModalityManager`.
     */
    private val adapter: RecentItemsAdapter by lazy {
        RecentItemsAdapter(
            kontext,
            userModalityManager,
            viewModel
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.recent_items_swipe_refresh)
            .setOnRefreshListener {
                // Pull-to-refresh passes `shouldRefresh = true`, while `onScrollEnd` calls
                // `getRecentItems` with no argument for further pages.
                viewModel.getRecentItems(shouldRefresh = true)
            }

        // The scroll listener is built inside `apply` so it holds this layout manager, with
        // `LOAD_MORE_OFFSET` (5) as its `fromBottom` distance and this fragment as the host that
        // receives `onScrollEnd`.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            scrollListener = LinearLayoutScrollToEndListener(
                layoutManager = this,
                host = this@RecentItemsFragment,
                fromBottom = LOAD_MORE_OFFSET
            )
        }

        // Recycler View config
        requireView().findViewById<RecyclerView>(R.id.recent_items_list).apply {
            this.layoutManager = layoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recent_items_list).apply {
            addOnScrollListener(scrollListener)
        }
        requireView().findViewById<RecyclerView>(R.id.recent_items_list).apply {
            adapter = this@RecentItemsFragment.adapter
        }

        // Each view creation starts a refreshing load, so coming back to this screen with a new
        // view reloads the list.
        viewModel.getRecentItems(shouldRefresh = true)
    }

    override fun onResume() {
        super.onResume()

        // Resume screen view event
        analytics.recentItemsPageLoaded()
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.recent_items_fragment

    override fun setupObservers() {
        // Screen State
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer {
                onStateChange(it)
            }
        )

        viewModel.productUpdatedEvent.observe(
            viewLifecycleOwner,
            Observer {
                // The emitted value is converted to Int and used as the adapter position, so only
                // that row rebinds.
                adapter.notifyItemChanged(it.toInt())
            }
        )

        viewModel.goToPdpEvent.observe(
            viewLifecycleOwner,
            Observer {
                // The pair carries the row position first and the `ProductAnalytic` second.
                launchPDP(it.first.toInt(), it.second)
            }
        )

        viewModel.showErrorEvent.observe(
            viewLifecycleOwner,
            Observer {
                showError(it)
            }
        )
    }

    override fun removeObservers() {
        viewModel.state.removeObservers(viewLifecycleOwner)
        viewModel.productUpdatedEvent.removeObservers(viewLifecycleOwner)
        viewModel.goToPdpEvent.removeObservers(viewLifecycleOwner)
        viewModel.showErrorEvent.removeObservers(viewLifecycleOwner)
    }

    /**
     * Every view here is set from the single state value. For example, Loading shows the swipe
     * indicator and keeps the list visible, while Refreshing shows the circular spinner and hides
     * the list.
     */
    private fun onStateChange(networkState: MyPurchasesNetworkState) {
        // Initial Loading State
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.recent_items_loading_spinner)
            .isVisible = networkState == MyPurchasesNetworkState.Refreshing

        // Pull to Refresh State
        requireView().findViewById<SwipeRefreshLayout>(R.id.recent_items_swipe_refresh).apply {
            isRefreshing = networkState == MyPurchasesNetworkState.Loading
        }

        // Pagination Loading State
        val isPaginating = networkState == MyPurchasesNetworkState.Loading &&
            networkState == MyPurchasesNetworkState.Refreshing

        if (!isPaginating) {
            scrollListener.eventHandled()
        }

        // No data state
        requireView().findViewById<LinearLayout>(R.id.recent_items_no_data_layout).isVisible =
            networkState is MyPurchasesNetworkState.Empty

        // Error state
        requireView().findViewById<TextView>(R.id.recent_items_error_message)
            .setTextOrGone(
                (networkState as? MyPurchasesNetworkState.Failed)?.error?.message
            )

        requireView().findViewById<RecyclerView>(R.id.recent_items_list).isVisible =
            networkState == MyPurchasesNetworkState.Success ||
            networkState == MyPurchasesNetworkState.Loading

        // A Success state rebinds the whole list, whereas `productUpdatedEvent` only rebinds one
        // row.
        if (networkState == MyPurchasesNetworkState.Success) {
            // if it isn't using data binding, we need to let the adapter know to refresh
            adapter.notifyDataSetChanged()
        }
    }

    private fun launchPDP(
        position: Int,
        analytics: ProductAnalytic
    ) {
        // Needs both an attached activity and a product at `position`; if either is missing,
        // control falls through to the warning log.
        activity?.let { activity ->
            val item = viewModel.getProduct(position)

            item?.let {
                startActivity(
                    ProductDetailFragmentActivity.launchForProduct(
                        activity = activity,
                        upc = item.upc,
                        productAnalytic = analytics,
                        adapterPosition = position,
                        searchInfo = null,
                        orderId = null
                    )
                )

                // The custom enter and exit animations are applied right after starting the detail
                // activity.
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)

                // Returning here skips the warning below.
                return
            }
        }

        Log.w(
            TAG,
            "launchPDP called before Activity has been initialised"
        )
    }

    private fun showError(error: RecentItemsErrorMessage) {
        openAlertDialog(
            titleID = error.title,
            messageID = error.message
        )
    }

    /**
     * Called through `LinearLayoutScrollToEndListener.Host` when the list nears its end; it uses
     * the default arguments of `getRecentItems` rather than a refresh.
     */
    override fun onScrollEnd() {
        viewModel.getRecentItems()
    }

    companion object {
        const val FRAGMENT_TAG: String = "MY PURCHASES RECENT ITEMS FRAGMENT"

        @StringRes
        @JvmField
        val PAGE_TITLE = R.string.recent_items_title

        /**
         * Passed as `fromBottom` to the scroll-to-end listener.
         */
        private const val LOAD_MORE_OFFSET = 5

        private val TAG = RecentItemsFragment::class.java.simpleName

        /**
         * Takes no arguments, because the screen draws all its data from the injected dependencies
         * and the activity-scoped view model.
         */
        fun newInstance(): RecentItemsFragment = RecentItemsFragment()
    }
}
