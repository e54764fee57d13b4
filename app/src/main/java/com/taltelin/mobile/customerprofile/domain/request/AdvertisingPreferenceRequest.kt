package com.taltelin.mobile.customerprofile.domain.request

import com.google.gson.annotations.Expose

/**
 * data class for posting advertising preference updates.
 */
data class AdvertisingPreferenceRequest(
    @Expose
    private val divisionNumber: String,

    @Expose
    private val relevantAdsOptIn: Boolean
)
