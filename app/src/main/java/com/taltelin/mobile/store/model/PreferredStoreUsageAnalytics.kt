package com.taltelin.mobile.store.model

import com.google.gson.annotations.Expose

/**
 * The preferred store as the usage analytics report it.
 */
data class PreferredStoreUsageAnalytics(
    @Expose
    val divisionID: String,
    @Expose
    val storeCode: String
)
