package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import kotlinx.coroutines.flow.FlowCollector

/**
 * A mapping operator for `List<PendingCoupon>` => `Map<String, PendingCoupon>`
 */
internal class PendingCouponMappedCollector(
    private val downstream: FlowCollector<Map<String, PendingCoupon>>,
    @Suppress("unused") private val outer: PendingCouponMappedFlow
): FlowCollector<List<PendingCoupon>> {
    /**
     * If two entries share an id, the later one's value wins. An empty list emits an empty map.
     */
    override suspend fun emit(value: List<PendingCoupon>) {
        // Index the pending coupons by id, keeping the list order.
        downstream.emit(
            value.associateBy { entry -> entry.id }
        )
    }
}
