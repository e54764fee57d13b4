/*
 * Top-level Gson request body that wraps the list of carts to get recommendations for.
 */
package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose

data class RecommendationRequest(
    @Expose val carts: List<RecommendationCartRequest>
)
