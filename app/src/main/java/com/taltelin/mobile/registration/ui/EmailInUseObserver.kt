/*
 * Reacts to an email-in-use flag by showing an already-in-use message under the registration email
 * field, with a link that leaves registration for sign-in.
 */
package com.taltelin.mobile.registration.ui

import androidx.lifecycle.Observer
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

/**
 * RegistrationAccountInformationFragment EmailInUse | Observer
 */
internal class EmailInUseObserver<T>(private val fragment: RegistrationAccountInformationFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The unchecked cast throws ClassCastException if the observed value is not a Boolean;
        // nothing is done for false, so a message shown earlier stays visible.
        value as Boolean
        if (value) {
            fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address).apply {
                messageLabel = fragment.getString(R.string.email_already_in_use_label)
                messageLink = fragment.getString(R.string.sign_in_to_your_account)
                showValidationMessage(true)
                setOnMessageLinkClickListener {
                    // The registration activity is finished before the sign-in activity starts, so
                    // it is removed from the back stack and back navigation from sign-in does not
                    // return here.
                    fragment.requireActivity().finish()
                    fragment.startActivity(
                        LoginToApplicationActivity.IntentBuilder.forLogin(fragment.taltelinContext).withAnalyticsDetails(
                            SignInStartComponent.CreateAccount,
                            AnalyticsPageName.CreateAccount.RedesignedFlow
                        ).create()
                    )
                }
            }
        }
    }
}
