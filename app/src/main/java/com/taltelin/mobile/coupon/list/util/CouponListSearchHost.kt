package com.taltelin.mobile.coupon.list.util

import kotlinx.coroutines.flow.Flow

/**
 * An activity with the coupon search field.
 */
interface CouponListSearchHost {
    var queryText: CharSequence?

    /** The hint the empty search field shows. */
    var queryHint: String?

    /**
     * The query as it changes, and whether it was submitted.
     */
    val queryChangeFlow: Flow<Pair<String?, Boolean>>
}
