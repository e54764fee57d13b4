package com.taltelin.mobile.productcatalog.util

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.log.Log

/**
 * Records a product from the product service that could not be shown, as it lacks what a product
 * needs.
 */
object MalformedProductRejectedEvent {
    private const val LOG_TAG = "MalformedProductRejected"

    @JvmStatic
    fun logMalformedProduct(taltelinContext: TaltelinContext, title: String?, upc: String?) {
        Log.w(LOG_TAG, "Rejected malformed product \"$title\" ($upc)")
    }
}
