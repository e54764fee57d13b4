/*
 * Gson-mapped rejection of one item, keyed by itemId, with a code, a message and two optional
 * fields that may be null.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class Rejection(
    @Expose
    val code: String,
    @Expose
    val message: String,
    @Expose
    val itemId: String,
    @Expose
    val maxQuantity: Int?,
    @Expose
    val crossProduct: Boolean?
)
