/*
 * Asks the view model for coupons matching an optional query and pending coupons keyed by id, and
 * relays each emitted CouponList into the given collector, suspending until that flow completes.
 */
package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import kotlinx.coroutines.flow.FlowCollector

/**
 * Something that returns an instance of a `suspendFun(FlowCollector<[CouponList]>,
 * Pair<[Map<String, PendingCoupon>], String?>) => Unit`.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class CouponsFlatMapLatest(
    private val viewModel: AbstractCouponListViewModel<*>
) {
    /**
     * @see CouponsFlatMapLatest class documentation.
     */
    suspend operator fun invoke(
        flowCollector: FlowCollector<CouponList>,
        pair: Pair<Map<String, PendingCoupon>, String?>
    ) {
        // The pair holds the map first and the query second, but getCoupons takes the query first.
        val (pendingCouponsIndexedById, queryText) = pair

        // Every emitted list is passed on unchanged.
        viewModel.getCoupons(
            queryText,
            pendingCouponsIndexedById
        ).collect(flowCollector)
    }
}
