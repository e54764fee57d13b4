package com.taltelin.mobile.commons.domains

import com.google.gson.annotations.Expose

/**
 * A request for product substitute items.
 */
data class ProductSubstituteRequest(
    @Expose
    val banner: String,
    @Expose
    val store: String,
    @Expose
    val division: String,
    @Expose
    val upcs: List<String>,
    @Expose
    val fulfillment: String
)
