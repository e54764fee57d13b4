/*
 * Base fragment for a coupon list shown inside a tab host. It copies view-model state into the
 * host's tab badge and a filter-and-sort header card, and sends header taps, search queries and
 * analytics navigation back to the view model. Collection starts in init, before any view exists,
 * so each header update reads views through the nullable view and does nothing while there is
 * none. Search forwarding, tab counts and filter events all go through tabHost, and are dropped
 * when it is null.
 */
package com.taltelin.mobile.coupon.tab.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.common.tab.util.tabHost
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.StandardCouponSearchListAnalyticsScope
import com.taltelin.mobile.coupon.list.view.AbstractCouponListFragment
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.tab.model.CouponFilterAndSortHeaderState
import com.taltelin.mobile.coupon.tab.vm.AbstractCouponTabListViewModel
import kotlinx.coroutines.flow.collect

/**
 * Generic only over the analytics scope; the view model type and the adapter type are fixed for
 * every tab list.
 */
abstract class AbstractCouponTabListFragment<
    PageScope : StandardCouponSearchListAnalyticsScope
    > :
    AbstractCouponListFragment<
        PageScope,
        AbstractCouponTabListViewModel<PageScope>,
        CouponEspotAdapter.CouponActionListener,
        CouponEspotAdapter<CouponEspotAdapter.CouponActionListener>
        >(),
    CouponTab {

    init {
        lifecycleScope.launchWhenCreated {
            // Each count is sent to the host together with this fragment, so the host can update
            // the matching tab.
            couponViewModel.couponCount.collect { tabHost?.setTabCount(this@AbstractCouponTabListFragment, it) }
        }
        repeatingLifecycleScope.launchWhenStarted {
            couponViewModel.filterAndSortHeaderState.collect {
                when (it) {
                    is CouponFilterAndSortHeaderState.Hidden -> view?.findViewById<CardView>(R.id.coupon_list_header)?.gone()
                    is CouponFilterAndSortHeaderState.Visible -> {
                        // A Visible state first shows the card, then refreshes both labels on
                        // every emission.
                        view?.findViewById<CardView>(R.id.coupon_list_header)?.visible()
                        view?.findViewById<TextView>(R.id.coupon_sorted_by)?.text = getString(R.string.coupon_list_header_sorted_by, it.sortText)
                        // Example: a filterCount of 3 gives the filter text formatted with 3,
                        // while 0 or less gives the plain filter label.
                        view?.findViewById<TextView>(R.id.coupon_filter_and_sort)?.text = if (it.filterCount > 0) {
                            getString(R.string.coupon_list_header_filter_text, it.filterCount)
                        } else {
                            getString(R.string.coupon_list_header_filter)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the filter label only asks the view model to navigate, and the listener is
        // attached again for each new view.
        this.view?.findViewById<TextView>(R.id.coupon_filter_and_sort)?.setOnClickListener {
            couponViewModel.requestNavigation(CouponNavigationDestination.CouponFilterAndSort)
        }
    }

    override fun getLayoutId() = R.layout.coupon_fragment_tab_list

    override val actionBarSupport: CouponActionBarSupport by lazy {
        CouponActionBarSupport.Search(
            getString(R.string.coupons),
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 300 turns off promotion filtering and scrolls the
        // list back to the top. Every other result is handled by the superclass alone.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            couponViewModel.applyPromotionFiltering = false
            view?.findViewById<RecyclerView>(R.id.coupons_list_recycler)?.scrollToPosition(0)
        }
    }

    override suspend fun onQueryTextChanged(query: String?, submitPressed: Boolean) {
        // Only forward query changes while the tab host is resumed
        if (tabHost?.lifecycleState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            super.onQueryTextChanged(query, submitPressed)
        }
    }

    override fun onTabStartNavigate(fromPage: AnalyticsPageScope, action: AnalyticsAction, position: Int) {
        couponViewModel.tabNavigationStarted(fromPage, action, position)
    }

    override fun setFilterItemsEventFired() {
        // Sets a flag on the view model. The host is notified only when onFilterItemsEventUpdate
        // later receives true.
        couponViewModel.filterItemsEventFired = true
    }

    override suspend fun onFilterItemsEventUpdate(fired: Boolean) {
        if (fired) {
            // Passes this fragment so the host knows which tab fired the event.
            tabHost?.onFilterItemsEventFired(this@AbstractCouponTabListFragment)
        }
    }
}
