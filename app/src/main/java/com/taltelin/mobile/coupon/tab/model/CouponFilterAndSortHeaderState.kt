package com.taltelin.mobile.coupon.tab.model

/**
 * This class represents the possible states of the coupon filter and sort header
 */
sealed class CouponFilterAndSortHeaderState {

    /** The header is displayed with its sort text and filter details */
    data class Visible(
        val sortText: String,
        val filterCount: Int,
        val filterEnabled: Boolean
    ) : CouponFilterAndSortHeaderState()

    /** The header is not displayed */
    object Hidden : CouponFilterAndSortHeaderState()
}
