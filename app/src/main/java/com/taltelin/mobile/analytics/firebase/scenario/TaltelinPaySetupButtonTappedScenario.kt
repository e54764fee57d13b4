/*
 * Event named taltelin_pay_setup_button_tapped by default, carrying no parameters in its bundle.
 */
package com.taltelin.mobile.analytics.firebase.scenario

import android.os.Bundle

data class TaltelinPaySetupButtonTappedScenario(
    override val eventName: String = "taltelin_pay_setup_button_tapped"
) : FirebaseAnalyticsScenario {
    override fun bundle(): Bundle {
        return Bundle()
    }
}
