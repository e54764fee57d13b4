package com.taltelin.mobile.pharmacy.refillsauto

/**
 * The analytics moments of the auto-refill screens.
 */
enum class AutoRefillsAnalyticsEvents {
    InitUnenrolled,
    InitEnrolled,
    NavToEnroll,
    UpdatePrefToRx,
    InitEnroll,
    NavToPharmSelector,
    EnrollComplete
}
