package com.taltelin.mobile.coupon.analytics.util

/**
 * Position whose stored value counts from zero.
 */
@JvmInline
value class ZeroBasedPosition(override val position: Int) :
    Position {
    /**
     * Stored 0 reads as 1; the value is never range-checked.
     */
    override val oneBasedPosition: Int
        get() = position + 1
    override val zeroBasedPosition: Int
        get() = position
}
