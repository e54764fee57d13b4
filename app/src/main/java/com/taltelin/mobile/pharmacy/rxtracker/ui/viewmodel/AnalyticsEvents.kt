package com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel

/**
 * The analytics moments of the Rx Tracker.
 */
enum class AnalyticsEvents {
    INITRXTRACKER,
    REFRESH,
    SIGNOUT
}
