/*
 * Shows the loaded-deals cash-back tab, reusing CashBackListFragment with its own page, tab type
 * and view model. Unlike the all-deals tab, it overrides couponAdapter with a
 * LoadedCashBackCouponEspotAdapter. That adapter receives this fragment and the view model's
 * qualifyingProductSupport. The view model is created from the injected factory only on first
 * access.
 */
package com.taltelin.mobile.coupon.cashback.tab.view

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.cashback.tab.view.adapter.LoadedCashBackCouponEspotAdapter
import com.taltelin.mobile.coupon.cashback.tab.vm.LoadedCashBackDealsListViewModel
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import javax.inject.Inject

class LoadedCashBackDealsListFragment : CashBackListFragment<CouponPage.LoadedDealsList>(),
    CouponEspotAdapter.CouponActionListener, CouponTab {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val tabType: CouponTabType = CouponTabType.LoadedDeals

    override val page: CouponPage.LoadedDealsList = CouponPage.LoadedDealsList

    override val couponViewModel: LoadedCashBackDealsListViewModel by viewModels { viewModelFactory }

    /**
     * Built lazily on first access, which in turn creates couponViewModel. Reading the adapter
     * before Dagger has set viewModelFactory throws UninitializedPropertyAccessException. The
     * first argument is this fragment, which implements CouponEspotAdapter.CouponActionListener.
     */
    override val couponAdapter: LoadedCashBackCouponEspotAdapter by lazy {
        LoadedCashBackCouponEspotAdapter(
            this,
            couponViewModel.qualifyingProductSupport
        )
    }

    companion object {
        fun invoke(couponAnalytics: CouponAnalytics? = null): LoadedCashBackDealsListFragment {
            val allProductListFragment = LoadedCashBackDealsListFragment()
            val bundle = Bundle()
            // As in the all-deals tab, a missing analytics value is still written under the key,
            // stored as null.
            bundle.putParcelable(
                "ARG_COUPON_ANALYTICS",
                couponAnalytics
            )
            allProductListFragment.arguments = bundle

            return allProductListFragment
        }
    }
}
