/*
 * Gson model of one recommended item: a upc, a position and a nullable productPlacementId.
 */
package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose

data class Recommendation(
    @Expose val upc: String,
    @Expose val position: Int,
    @Expose val productPlacementId: String?
)
