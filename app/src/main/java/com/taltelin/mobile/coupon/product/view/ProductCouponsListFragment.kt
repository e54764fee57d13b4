/*
 * Shows the coupons linked to a product in a fragment built on AbstractProductCouponsListFragment,
 * with its view model taken from an injected factory. Callers build it through one of two
 * companion factories: one stores a list of coupon ids under "ARG_IDS", the other a product UPC
 * under "ARG_UPC", and both store optional analytics. After the view is created, tapping the "see
 * more" text asks the view model to navigate to the available coupons, passing its ids.
 */
package com.taltelin.mobile.coupon.product.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.product.vm.ProductCouponsListViewModel
import javax.inject.Inject

class ProductCouponsListFragment : AbstractProductCouponsListFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate is lazy, so viewModelFactory must be injected before couponViewModel is first
     * read.
     */
    override val couponViewModel: ProductCouponsListViewModel by viewModels {
        viewModelFactory
    }

    override val page:
            CouponPage.ProductAssociatedCouponsPage = CouponPage.ProductAssociatedCouponsPage

    override val actionBarSupport: CouponActionBarSupport.Title = CouponActionBarSupport.Title(
        R.string.product_detail_qualifying_coupons,
        false,
        true,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A safe call is used so that a layout without this TextView simply gets no click
        // listener; if the view model has no ids, navigation gets an empty list.
        requireView().findViewById<TextView>(R.id.product_coupons_see_more_text)?.setOnClickListener {
            couponViewModel.requestNavigation(
                CouponNavigationDestination.AvailableCoupons(
                    couponViewModel.ids ?: emptyList()
                )
            )
        }
    }

    companion object {
        const val TAG_PRODUCT_COUPONS = "TAG_PRODUCT_COUPONS"
        /**
         * Makes ProductCouponsListFragment(ids) read like a constructor call; the list is copied
         * into an ArrayList because Bundle.putStringArrayList only accepts that type.
         */
        operator fun invoke(couponIds: List<String>, analytics: CouponAnalytics? = null): ProductCouponsListFragment {
            val fragment = ProductCouponsListFragment()
            val args = Bundle()
            args.putStringArrayList("ARG_IDS", ArrayList(couponIds))
            args.putParcelable("ARG_COUPON_ANALYTICS", analytics)
            fragment.arguments = args
            return fragment
        }

        /**
         * Overload keyed by product UPC: it sets "ARG_UPC" instead of "ARG_IDS", so each instance
         * carries only one of the two.
         */
        operator fun invoke(
            productUpc: String,
            analytics: CouponAnalytics? = null
        ): ProductCouponsListFragment {
            val fragment = ProductCouponsListFragment()
            val args = Bundle()
            args.putString("ARG_UPC", productUpc)
            args.putParcelable("ARG_COUPON_ANALYTICS", analytics)
            fragment.arguments = args
            return fragment
        }
    }
}
