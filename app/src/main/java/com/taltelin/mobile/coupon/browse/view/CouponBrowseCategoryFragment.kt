/*
 * Shows the coupon browse tab as a grid of categories that is fed by the view model's category
 * state stream. The init block collects that stream into the adapter for the fragment's whole
 * lifetime. onViewCreated then wires up the grid, pull-to-refresh and the tab count. Adapter
 * callbacks come back here: a category tap opens that category's coupon list on the back stack,
 * and a refresh tap reloads the categories. Both refresh paths check the network first and put the
 * no-internet error straight into the adapter when it is offline.
 */
package com.taltelin.mobile.coupon.browse.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.browse.view.adapter.CouponBrowseCategoryAdapter
import com.taltelin.mobile.coupon.browse.vm.CouponBrowseCategoryViewModel
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.common.tab.util.CouponTabHost
import com.taltelin.mobile.coupon.common.view.AbstractCouponFragment
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.CouponPage
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CouponBrowseCategoryFragment : AbstractCouponFragment<CouponPage.BrowseCategoryList, CouponBrowseCategoryViewModel>(),
    CouponBrowseCategoryAdapter.CouponBrowseActionListener, CouponTab {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun getLayoutId(): Int = R.layout.coupon_fragment_browse

    override val page: CouponPage.BrowseCategoryList
        get() = CouponPage.BrowseCategoryList

    /**
     * Kept as a field with this fragment as its listener, so the adapter and its last state
     * survive a view being destroyed and recreated.
     */
    private val browseAdapter: CouponBrowseCategoryAdapter = CouponBrowseCategoryAdapter(this)

    override val tabType: CouponTabType = CouponTabType.Browse

    override val actionBarSupport = CouponActionBarSupport.Title(
        R.string.coupons_browse_title,
        true,
        false
    )

    override val couponViewModel: CouponBrowseCategoryViewModel by viewModels { viewModelFactory }

    init {
        // Push every browse category state emitted by the view model into the adapter
        lifecycleScope.launchWhenCreated {
            couponViewModel.browseCategoriesState.collect {
                browseAdapter.browseCategories = it
            }
        }
    }

    override fun onTabStartNavigate(fromPage: AnalyticsPageScope, action: AnalyticsAction, position: Int) {
        couponViewModel.browseNavigationStarted(fromPage, action, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Two columns; the adapter's span lookup decides how many of the two each item spans.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = browseAdapter.spanSizeLookup
        requireView().findViewById<RecyclerView>(R.id.coupons_browse_recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.coupons_browse_recycler).adapter = browseAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.coupons_browse_refresh)?.setOnRefreshListener {
            // Tied to the view lifecycle, so the coroutine is cancelled before requireView could
            // be called on a destroyed view.
            viewLifecycleOwner.lifecycleScope.launch {
                if (couponViewModel.isNetworkAvailable()) {
                    // join waits for the refresh job, so the scroll to the top happens after the
                    // refreshed categories are requested, not before.
                    couponViewModel.refreshBrowseCategories(true).join()
                    requireView().findViewById<RecyclerView>(R.id.coupons_browse_recycler)?.scrollToPosition(0)
                } else {
                    // This sets the error directly and bypasses the view model, so the next state
                    // the view model emits replaces it.
                    browseAdapter.browseCategories = BrowseCategoriesState.Error.NoInternetError()
                }
                // Runs on both branches, so the spinner always stops.
                requireView().findViewById<SwipeRefreshLayout>(R.id.coupons_browse_refresh)?.isRefreshing = false
            }
        }

        (parentFragment as? CouponTabHost)?.setTabCount(this, null)
    }

    override fun onCategoryClicked(category: BrowseCategory, position: Int) {
        // The selection is recorded before the screen changes.
        couponViewModel.categorySelected(category, position)

        // Replaces the activity-level coupon container and adds the change to the back stack, so
        // Back returns to this grid. If the fragment is detached, the null activity turns this
        // into a no-op.
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim)
            ?.replace(R.id.coupon_container, BrowseCouponListFragment.build(category.id, category.shortTitle), "TAG_BROWSE_COUPON_LIST")
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onRefreshClicked(position: Int) {
        if (couponViewModel.isNetworkAvailable()) {
            // Unlike pull-to-refresh, this passes a second true flag and neither waits for the job
            // nor scrolls.
            couponViewModel.refreshBrowseCategories(true, true)
        } else {
            browseAdapter.browseCategories = BrowseCategoriesState.Error.NoInternetError()
        }
    }

    companion object {
        @JvmStatic
        fun build(analytics: CouponAnalytics? = null): CouponBrowseCategoryFragment {
            val fragment = CouponBrowseCategoryFragment()
            val args = Bundle()
            args.putParcelable("ARG_COUPON_ANALYTICS", analytics)
            fragment.arguments = args
            return fragment
        }
    }
}
