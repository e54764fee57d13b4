/*
 * Splits quote items into an included list and an optional excluded list.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class Items(

        @Expose
        val included: List<QuoteItem>,

        var includedQuantity: Int = 0,

        @Expose
        val excluded: List<QuoteItem>? = null
)
