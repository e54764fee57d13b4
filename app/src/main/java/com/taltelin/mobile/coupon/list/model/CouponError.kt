/*
 * Holds a display message with a positive flag. The loaded-to-card state and exception are
 * optional and default to null.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.util.app.ApplicationException

data class CouponError(
    val isLoadedToCard: Boolean? = null,
    val isPositive: Boolean,
    val displayMessage: String,
    val exception: ApplicationException? = null
)
