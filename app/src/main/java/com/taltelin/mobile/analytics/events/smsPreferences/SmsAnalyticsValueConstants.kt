/*
 * Holds fixed string values for SMS communication preference analytics, exposed as compile-time
 * constants on the companion object.
 */
package com.taltelin.mobile.analytics.events.smsPreferences

/**
 * Container for Sms communication page analytics values
 */
class SmsAnalyticsValueConstants {

    companion object {
        const val COMMUNICATIONS: String = "communications"
        const val UPDATE_PREFERENCES_EVENT: String = "update-preferences"
        const val UPDATE_PREFERENCES_USAGE: String = "update preferences"
    }
}
