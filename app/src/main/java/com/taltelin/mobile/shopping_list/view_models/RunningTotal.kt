/*
 * Pairs a total quantity with a price and formats that price as currency for display.
 */
package com.taltelin.mobile.shopping_list.view_models

import java.text.NumberFormat

class RunningTotal(
    val totalQty: Int,
    private val price: Double
) {
    // Currency format of the default locale
    private val priceFormatter = NumberFormat.getCurrencyInstance()

    /**
     * The formatter uses the default locale when this object is built; in a US locale, 3.5 becomes
     * $3.50.
     */
    fun getDisplayPrice(): String {
        return priceFormatter.format(price)
    }
}
