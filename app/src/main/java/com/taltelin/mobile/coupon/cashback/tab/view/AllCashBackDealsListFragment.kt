/*
 * Shows the all-deals cash-back tab by supplying a fixed page, tab type and view model to the
 * shared CashBackListFragment base. Dagger sets viewModelFactory, and the viewModels delegate uses
 * it on first access to create or reuse this fragment's AllCashBackDealsListViewModel. Injection
 * must therefore happen before couponViewModel is read.
 */
package com.taltelin.mobile.coupon.cashback.tab.view

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.cashback.tab.vm.AllCashBackDealsListViewModel
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import javax.inject.Inject

class AllCashBackDealsListFragment : CashBackListFragment<CouponPage.AllDealsList>(),
    CouponEspotAdapter.CouponActionListener, CouponTab {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val tabType: CouponTabType = CouponTabType.AllDeals

    override val page: CouponPage.AllDealsList = CouponPage.AllDealsList

    override val couponViewModel: AllCashBackDealsListViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * Stores the analytics under ARG_COUPON_ANALYTICS even when it is null, so the bundle
         * always carries the key. Code that reads the arguments must use the same string.
         */
        fun invoke(couponAnalytics: CouponAnalytics? = null): AllCashBackDealsListFragment {
            val allProductListFragment = AllCashBackDealsListFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                "ARG_COUPON_ANALYTICS",
                couponAnalytics
            )
            allProductListFragment.arguments = bundle

            return allProductListFragment
        }
    }
}
