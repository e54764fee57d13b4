/*
 * Builds the analytics bundle for a new-account event: the account source and the email and ad
 * opt-in flags go in under fixed keys, and the event name defaults to new_account_created.
 */
package com.taltelin.mobile.analytics.firebase.scenario

import android.os.Bundle

/**
 * Represents the `new_account_created` event in firebase
 */
data class NewAccountCreatedScenario(
    val accountSource: String,
    val emailOptIn: Boolean,
    val adOptIn: Boolean,
    override val eventName: String = "new_account_created"
) : FirebaseAnalyticsScenario {
    override fun bundle(): Bundle {
        return Bundle().apply {
            putString("new_account_source", accountSource)
            putBoolean("new_account_email_opt_in", emailOptIn)
            putBoolean("new_account_ad_opt_in", adOptIn)
        }
    }
}
