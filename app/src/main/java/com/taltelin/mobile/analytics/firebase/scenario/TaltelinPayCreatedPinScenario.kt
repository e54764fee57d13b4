/*
 * Event named taltelin_pay_created_pin by default, sent with an empty Bundle.
 */
package com.taltelin.mobile.analytics.firebase.scenario

import android.os.Bundle

data class TaltelinPayCreatedPinScenario(
    override val eventName: String = "taltelin_pay_created_pin"
) : FirebaseAnalyticsScenario {
    override fun bundle(): Bundle {
        return Bundle()
    }
}
