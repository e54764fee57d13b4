/*
 * Gson body for one cart in a recommendation request, carrying its id, modality and upcs.
 */
package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose

data class RecommendationCartRequest(
    @Expose val id: String,
    @Expose val modality: RecommendationModality,
    @Expose val upcs: List<String>
)
