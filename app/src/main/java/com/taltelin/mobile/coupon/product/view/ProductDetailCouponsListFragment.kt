/*
 * Product detail page version of the coupon list, which shows at most PDP_MAX_COUPONS coupons and
 * puts a "see more" link under them. Each new list state is cut down before the base class gets
 * it. The count of hidden coupons and the link's visibility come from the full state, so the link
 * leads to the rest. The companion factory is a suspend function that builds the fragment and its
 * arguments on the main dispatcher.
 */
package com.taltelin.mobile.coupon.product.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.product.vm.ProductCouponsListViewModel
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailCouponsListFragment : AbstractProductCouponsListFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val couponViewModel: ProductCouponsListViewModel by viewModels {
        viewModelFactory
    }

    override val page: CouponPage.ProductDetailPage = CouponPage.ProductDetailPage

    /**
     * Turns off the base class's fireInitAnalytics flag for this page.
     */
    override val fireInitAnalytics: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.product_coupons_see_more_text)?.setOnClickListener {
            couponViewModel.requestNavigation(
                CouponNavigationDestination.AvailableCoupons(
                    couponViewModel.ids ?: emptyList()
                )
            )
        }
    }

    override suspend fun onCouponListStateUpdated(couponListState: CouponList) {
        // Only the first coupons are shown here; the rest are reached through "see more"
        val list = when (couponListState) {
            is CouponList.Content -> couponListState.copy(coupons = couponListState.coupons.take(PDP_MAX_COUPONS))
            else -> couponListState
        }
        // Taken from the untrimmed state: with 3 coupons and a limit of 1, count is 2. With 0
        // coupons it is -1, but the text is hidden below in that case.
        val count = couponListState.size - PDP_MAX_COUPONS

        // The quantity only selects the plural form, so the count is also passed as the format argument
        val suffix = resources.getQuantityString(
            R.plurals.product_detail_coupons_see_more,
            count,
            count.toString()
        )
        // The state can come before the view is made (collected from onCreate): then only the list takes it
        view?.findViewById<TextView>(R.id.product_coupons_see_more_text)
            ?.text = suffix

        // Visible only when something was cut: 2 coupons > 1 shows the link, while 1 or 0 coupons
        // hide it.
        view?.findViewById<TextView>(R.id.product_coupons_see_more_text)
            ?.visibleIf(couponListState.size > PDP_MAX_COUPONS)

        // The base class gets the trimmed list, while the size checks above used the original
        // state.
        super.onCouponListStateUpdated(list)
    }

    override fun getLayoutId() = R.layout.coupon_fragment_pdp

    companion object {
        /**
         * With a value of 1, a Content state reaches the base class holding at most one coupon.
         */
        private const val PDP_MAX_COUPONS = 1
        const val TAG_PRODUCT_DETAIL_COUPONS = "TAG_PRODUCT_DETAIL_COUPONS"
        /**
         * Callers must be in a coroutine; the Bundle and fragment are created on Dispatchers.Main,
         * whatever dispatcher the caller is on.
         */
        suspend operator fun invoke(
            couponIds: List<String>,
            analytics: CouponAnalytics? = null
        ): ProductDetailCouponsListFragment =
            withContext(Dispatchers.Main) {
                val fragment = ProductDetailCouponsListFragment()
                val args = Bundle()
                args.putStringArrayList("ARG_IDS", ArrayList(couponIds))
                args.putParcelable("ARG_COUPON_ANALYTICS", analytics)
                fragment.arguments = args
                fragment
            }
    }
}
