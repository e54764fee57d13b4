package com.taltelin.mobile.modality.domain

/**
 * Model used for location usage analytics.
 */
data class DestinationUsageAnalytics(val locationID: String)
