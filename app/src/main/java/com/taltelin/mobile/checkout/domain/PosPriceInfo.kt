/*
 * Holds a required regular price and an optional promotion price, both as strings.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class PosPriceInfo(

        @Expose
        val promotionPrice: String?,

        @Expose
        val regularPrice: String
)
