/*
 * Event named taltelin_pay_signed_in_completed; its apply block adds nothing, leaving the bundle
 * empty.
 */
package com.taltelin.mobile.analytics.firebase.scenario

import android.os.Bundle

data class TaltelinPaySignedInScenario(
    override val eventName: String = "taltelin_pay_signed_in_completed"
) : FirebaseAnalyticsScenario {
    override fun bundle(): Bundle {
        return Bundle().apply {
        }
    }
}
