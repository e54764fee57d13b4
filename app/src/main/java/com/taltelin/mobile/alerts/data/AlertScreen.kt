package com.taltelin.mobile.alerts.data

/**
 * The screen an important alert is shown on.
 */
enum class AlertScreen {
    Home,
    InStore
}
