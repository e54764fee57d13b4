package com.taltelin.mobile.coupon.tab.view

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.vm.AllCouponsEspotViewModel
import com.taltelin.mobile.coupon.tab.vm.AllCouponsListViewModel
import javax.inject.Inject

/**
 * View fragment for displaying the All Coupons tab
 */
class AllCouponsListFragment : AbstractCouponTabListFragment<CouponPage.AllCouponList>() {

    /**
     * Each Fragment has a [ViewModelProvider.Factory] that knows how to build its ViewModels
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val tabType = CouponTabType.AllCoupons
    override val page = CouponPage.AllCouponList

    /**
     * Built lazily on first access, so viewModelFactory must be injected before either view model
     * is read.
     */
    override val couponViewModel: AllCouponsListViewModel by viewModels { viewModelFactory }
    /**
     * Shares the injected factory and is scoped to this fragment, apart from the coupon view
     * model.
     */
    override val espotViewModel: AllCouponsEspotViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * Creates an instance of [AllCouponsListFragment]
         *
         * @param searchQuery the search query
         * @param categoryName the coupon category to search for
         * @param analytics the coupon analytics
         *
         * @return The [AllCouponsListFragment] for displaying the All Coupons tab contents.
         */
        operator fun invoke(
            searchQuery: String? = null,
            categoryName: String? = null,
            analytics: CouponAnalytics? = null
        ): AllCouponsListFragment = AllCouponsListFragment().apply {
            // Arguments go in the Bundle rather than the constructor because the system rebuilds
            // fragments with the no-argument constructor and restores only this Bundle. Null
            // values are stored as null.
            arguments = Bundle().apply {
                putString("ARG_SEARCH_QUERY", searchQuery)
                putString("ARG_COUPON_CATEGORY_NAME", categoryName)
                putParcelable("ARG_COUPON_ANALYTICS", analytics)
            }
        }
    }
}
