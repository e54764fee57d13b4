package com.taltelin.mobile.alerts.data

/**
 * Which configured alert message to show: the home one, the in-store one, or none.
 */
enum class AlertSource {
    Home,
    InStore,
    None
}
