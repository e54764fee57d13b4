/*
 * Pairs a regular price with an optional promotion price, turning a zero promotion into null on
 * construction.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

import java.math.BigDecimal

data class PriceInfo(
    var promotionPrice: BigDecimal?,
    val regularPrice: BigDecimal
) {
    init {
        // Kotlin == calls BigDecimal.equals, which also compares scale, so 0.00 stays non-null.
        if (promotionPrice == BigDecimal.ZERO) {
            promotionPrice = null
        }
    }
}
