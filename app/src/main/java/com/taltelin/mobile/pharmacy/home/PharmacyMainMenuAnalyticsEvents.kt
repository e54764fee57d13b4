package com.taltelin.mobile.pharmacy.home

/**
 * The analytics moments of the pharmacy main menu.
 */
enum class PharmacyMainMenuAnalyticsEvents {
    NavToRxTracker,
    NavToAutoRefills,
    AddAScriptStart
}
