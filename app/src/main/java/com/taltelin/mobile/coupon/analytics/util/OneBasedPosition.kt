package com.taltelin.mobile.coupon.analytics.util

/**
 * Position whose stored value counts from one.
 */
@JvmInline
value class OneBasedPosition(override val position: Int) : Position {
    override val oneBasedPosition: Int
        get() = position
    /**
     * No range check: stored 3 reads as 2, and the -1 marker as -2.
     */
    override val zeroBasedPosition: Int
        get() = position - 1
}
