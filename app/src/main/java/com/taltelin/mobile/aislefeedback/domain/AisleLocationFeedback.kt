package com.taltelin.mobile.aislefeedback.domain

import com.google.gson.annotations.Expose

/**
 * A shopper's report that a product is not where the app says: the product, the store, the aisle
 * shown, the reason picked and an optional comment.
 */
data class AisleLocationFeedback(
    @Expose val upc: String?,
    @Expose val divisionNumber: String?,
    @Expose val storeNumber: String?,
    @Expose val aisleNumber: String?,
    @Expose val comment: String?,
    @Expose val applicationName: String?,
    @Expose val reasonCode: String?
)
