/*
 * Describes one point-of-sale line item by its code, ordinal, description and price text.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class PosItem(

        @Expose
        val description: String = "",

        @Expose
        val itemCode: String = "",

        @Expose
        val itemOrdinal: Int = 0,

        @Expose
        val price: String = ""
)
