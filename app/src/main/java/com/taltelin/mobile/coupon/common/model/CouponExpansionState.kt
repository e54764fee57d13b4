package com.taltelin.mobile.coupon.common.model

/**
 * Represents the state for a coupon that relates to expanded state.
 */
sealed class CouponExpansionState {

    /**
     * Collapsed Coupon UI
     */
    sealed class Collapsed : CouponExpansionState() {

        /**
         * Clipped, collapsed coupon
         */
        object Clipped : Collapsed()

        /**
         * Unclipped, collapsed coupon
         *
         * @param title the coupon title
         */
        data class Unclipped(
            val title: String
        ) : Collapsed()
    }

    /**
     * Object for when the expansion request for an item is currently loading.
     */
    object Loading : CouponExpansionState()

    /**
     * Expanded Coupon UI
     */
    object Expanded : CouponExpansionState()
}
