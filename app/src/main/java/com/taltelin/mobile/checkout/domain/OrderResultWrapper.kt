package com.taltelin.mobile.checkout.domain

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Outcome of releasing an order: the released order, or why it failed; [httpStatusCode] is -1
 * when no response came.
 */
data class OrderResultWrapper(
    val orderResult: ReleaseOrderResult?,
    val exception: ApplicationException?,
    val httpStatusCode: Int
) {
    val isSuccess: Boolean
        get() = orderResult != null && exception == null
}
