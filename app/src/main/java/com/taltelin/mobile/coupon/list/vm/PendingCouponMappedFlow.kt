package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A `Flow<Map<String, PendingCoupon>>` that wraps another
 * `Flow<List<PendingCoupon>>`.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class PendingCouponMappedFlow(
    private val upstream: Flow<List<PendingCoupon>>
): Flow<Map<String, PendingCoupon>> {
    /**
     * Override [Flow.collect] to provide a [FlowCollector] which maps
     * `List<PendingCoupon>` to `Map<String, PendingCoupon>` using
     * [PendingCouponMappedCollector].
     */
    override suspend fun collect(collector: FlowCollector<Map<String, PendingCoupon>>) {
        // Each collect call starts a fresh collection of upstream. Every list it emits reaches the
        // collector as one map, in the same order.
        upstream.collect(
            PendingCouponMappedCollector(
                downstream = collector,
                outer = this@PendingCouponMappedFlow
            )
        )

    }
}
