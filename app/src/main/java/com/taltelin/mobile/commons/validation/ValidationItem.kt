/*
 * Gson-mapped request line holding a UPC, a quantity and an itemId.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ValidationItem(
    @Expose
    val upc: String,
    @Expose
    val quantity: Int,
    @Expose
    val itemId: String
)
