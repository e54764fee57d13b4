/*
 * Converts an int to a coupon type by ordinal: 0 STANDARD, 1 CASH_BACK, others null.
 */
package com.taltelin.mobile.digitalcoupons.domain

enum class CouponType {
    STANDARD,
    CASH_BACK;

    companion object {

        @JvmStatic
        fun valueOf(type: Int): CouponType? {
            return values().find { it.ordinal == type }
        }
    }
}
