/*
 * Modality type with an optional destination, both exposed to Gson serialization.
 */
package com.taltelin.mobile.modality.domain

import com.google.gson.annotations.Expose

data class ModalityUsageAnalytic(
    @Expose
    val modalityType: String,
    @Expose
    val destination: DestinationUsageAnalytics?
)
