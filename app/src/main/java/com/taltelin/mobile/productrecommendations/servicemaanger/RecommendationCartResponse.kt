/*
 * Gson reply for one cart, whose recommendations may be null, so callers must handle that.
 */
package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose

data class RecommendationCartResponse(
    @Expose val id: String,
    @Expose val recommendations: List<Recommendation>?
)
