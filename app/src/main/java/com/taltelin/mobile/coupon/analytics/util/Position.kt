package com.taltelin.mobile.coupon.analytics.util

/**
 * Position in a collection, readable as one-based or zero-based.
 */
sealed interface Position {
    /**
     * Returns the stored position value.
     */
    val position: Int

    /**
     * Returns one-based position.
     */
    val oneBasedPosition: Int

    /**
     * Returns zero-based position.
     */
    val zeroBasedPosition: Int
}
