package com.taltelin.mobile.coupon.tab.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.tabHost
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.tab.view.adapter.ClippedCouponEspotAdapter
import com.taltelin.mobile.coupon.tab.vm.MyCouponsListViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * View fragment for displaying the My Coupons tab
 */
class MyCouponsListFragment : AbstractCouponTabListFragment<CouponPage.MyCouponList>() {

    /**
     * Each Fragment has a [ViewModelProvider.Factory] that knows how to build its ViewModels
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val tabType = CouponTabType.MyCoupons
    override val page = CouponPage.MyCouponList

    override val couponViewModel: MyCouponsListViewModel by viewModels { viewModelFactory }

    /**
     * Built lazily because it reads couponViewModel, which in turn needs viewModelFactory to be
     * injected first.
     */
    override val couponsAdapter by lazy {
        ClippedCouponEspotAdapter(
            this,
            couponViewModel.qualifyingProductSupport
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection starts only after the base class has finished its view setup.
        super.onViewCreated(view, savedInstanceState)
        // Each emitted count updates this tab's badge. If getTabHost returns null, that count is
        // dropped and not retried.
        viewLifecycleOwner.lifecycleScope.launch {
            couponViewModel.couponCount.collect { count ->
                this@MyCouponsListFragment.tabHost?.setTabCount(
                    this@MyCouponsListFragment,
                    count
                )
            }
        }
    }

    companion object {
        /**
         * Creates an instance of [MyCouponsListFragment]
         *
         * @param searchQuery the search query
         * @param categoryName the coupon category to search for
         * @param analytics the coupon analytics
         *
         * @return The [MyCouponsListFragment] for displaying the My Coupons tab contents.
         */
        operator fun invoke(
            searchQuery: String? = null,
            categoryName: String? = null,
            analytics: CouponAnalytics? = null
        ) = MyCouponsListFragment().apply {
            // The arguments use the same keys as AllCouponsListFragment. The system restores only
            // this Bundle when it recreates the fragment.
            arguments = Bundle().apply {
                putString("ARG_SEARCH_QUERY", searchQuery)
                putString("ARG_COUPON_CATEGORY_NAME", categoryName)
                putParcelable("ARG_COUPON_ANALYTICS", analytics)
            }
        }
    }
}
