/*
 * Pairs a modality type string with a Destination and is nested in each cart request for Gson.
 */
package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose
import com.taltelin.mobile.modality.domain.Destination

data class RecommendationModality(
    @Expose val modalityType: String,
    @Expose val destination: Destination
)
