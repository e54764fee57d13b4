/*
 * Picks what the list view model loads from the fragment arguments. Once the lifecycle reaches
 * CREATED, a coroutine awaits the ids argument and hands it over, and it falls back to the UPC
 * argument only when ids yields null.
 */
package com.taltelin.mobile.coupon.product.view

import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.coupon.common.util.lazyStringArgAsync
import com.taltelin.mobile.coupon.common.util.lazyStringListArgAsync
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.view.AbstractCouponListFragment
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter.CouponActionListener
import com.taltelin.mobile.coupon.product.vm.ProductCouponsListViewModel
import kotlinx.coroutines.Deferred

/**
 * Base fragment class for listing product coupons by ids or by UPC.
 */
abstract class AbstractProductCouponsListFragment : AbstractCouponListFragment<AnalyticsScopeWithCoupons,
        ProductCouponsListViewModel,
        CouponActionListener,
        CouponEspotAdapter<CouponActionListener>>() {
    companion object {
        const val ARG_IDS = "ARG_IDS"
        const val ARG_UPC = "ARG_UPC"
    }

    private val idsLazy by lazyStringListArgAsync(ARG_IDS)
    private val upcLazy by lazyStringArgAsync(ARG_UPC)

    /**
     * The cast lets the delegate's value be awaited.
     */
    private val ids
        get() = idsLazy as Deferred<List<String>?>

    init {
        lifecycleScope.launchWhenCreated {
            ids.await()
                ?.let { fetchIds ->
                    couponViewModel.ids = fetchIds
                } ?: run {
                    // This is reached only when ids resolved to null; if the UPC is null too, the
                    // view model gets neither.
                    upc.await()
                        ?.let { upc ->
                            couponViewModel.setProductUpc(upc)
                        }
                }
        }
    }

    /**
     * This getter has no backing field, so declaring it after init is fine because upcLazy is
     * already set.
     */
    private val upc
        get() = upcLazy as Deferred<String?>
}
