package com.taltelin.mobile.pharmacy.home

/**
 * The analytics moments of the pharmacy main menu.
 */
sealed class PharmacyMainMenuAnalyticsEvents {
    object NavToRxTracker : PharmacyMainMenuAnalyticsEvents()
    object NavToAutoRefills : PharmacyMainMenuAnalyticsEvents()
    object AddAScriptStart : PharmacyMainMenuAnalyticsEvents()
}
