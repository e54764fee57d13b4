/*
 * Turns the result of linking a Google account during registration into changes on the
 * account-information fragment. Each branch toggles the same views (Google sign-in button, "or"
 * divider, success and alert messages, email field), hides the progress dialog and decides whether
 * the view model keeps a Google ID token. On success the fields are cleared and sign-in completes.
 * When no account is found, the form is prefilled from Google. When an account exists but is not
 * linked, social sign-in is offered. On errors the manual form is restored and a message is shown.
 */
package com.taltelin.mobile.registration.ui

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.dynatrace.android.agent.Dynatrace
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.SignInButton
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

/**
 * RegistrationAccountInformationFragment GoogleSocialLink | Observer
 */
internal class GoogleSocialLinkObserver<T>(private val fragment: RegistrationAccountInformationFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Unchecked cast: a value that is not a GoogleSocialLinkResult throws ClassCastException,
        // and any subtype not listed falls through to the no-op branch.
        when (val result = value as OAuthService.GoogleSocialLinkResult) {
            OAuthService.GoogleSocialLinkResult.Success -> {
                // When there is a last signed-in Google account, its email identifies the user to
                // Dynatrace; without one, identification is skipped.
                GoogleSignIn.getLastSignedInAccount(fragment.requireContext())?.let { googleAccount ->
                    Dynatrace.identifyUser(googleAccount.email)
                }

                fragment.hideProgressDialogFragment()
                fragment.clearAccountInfoFields()
                fragment.resetGoogleSignInButton(false)
                fragment.viewModel.onSignInSuccess(true)
            }
            is OAuthService.GoogleSocialLinkResult.AccountNotFound -> {
                fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message)
                    .gone()

                // Each Google profile field overwrites its input only when it is non-null and
                // non-empty, so a blank value keeps whatever the user already typed.
                result.let {
                    it.emailAddress?.let { address ->
                        if (address.isNotEmpty()) {
                            fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address).text =
                                address
                        }
                    }

                    it.firstName?.let { firstName ->
                        if (firstName.isNotEmpty()) {
                            fragment.requireView().findViewById<KdsNameInput>(R.id.first_name).text =
                                firstName
                        }
                    }

                    it.lastName?.let { lastName ->
                        if (lastName.isNotEmpty()) {
                            fragment.requireView().findViewById<KdsNameInput>(R.id.last_name).text =
                                lastName
                        }
                    }

                    // The email field is disabled so the prefilled address cannot be edited; both
                    // error branches enable it again.
                    fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address)
                        .isEnabled = false

                    fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message)
                        .visible()

                    fragment.requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                        .gone()

                    fragment.requireView().findViewById<LinearLayout>(R.id.divider_or_container)
                        .gone()

                    fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message)
                        .gone()

                    // The fragment's current Google ID token is stored on the view model only in
                    // this branch; the found-not-linked and error branches reset it to null.
                    fragment.viewModel.setGoogleIdToken(fragment.googleIdToken)
                    fragment.hideProgressDialogFragment()

                    fragment.viewModel.sendDisplayAlertScenarioAnalytics(
                        fragment.getString(R.string.you_email_successfully_connected)
                    )
                }
            }
            is OAuthService.GoogleSocialLinkResult.AccountFoundNotLinked -> {
                fragment.hideProgressDialogFragment()

                fragment.requireView().findViewById<SignInButton>(R.id.registration_google_sign_in)
                    .visible()

                fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_success_message)
                    .gone()

                fragment.requireView().findViewById<LinearLayout>(R.id.divider_or_container)
                    .visible()

                fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message)
                    .visible()

                // The email is captured before the listener is set, so the sign-in link uses this
                // result's address even after the form is cleared below.
                val emailAddress = result.emailAddress
                fragment.requireView().findViewById<KdsMessage>(R.id.registration_kds_alert_message)
                    .setOnMessageLink1ClickListener {
                        fragment.viewModel.sendSignInStartScenarioAnalytics()
                        // Throws ClassCastException if the application context is not a
                        // TaltelinContext.
                        val signInIntent = LoginToApplicationActivity.IntentBuilder.forLogin(
                            fragment.requireContext().applicationContext as TaltelinContext
                        ).withBreadCrumbClass(
                            HomeActivity::class.java.name
                        ).withSocialLogin(emailAddress).create()
                        // Sign-in is started with HomeActivity as the breadcrumb and this result's
                        // email for social login, and then the registration activity is finished.
                        fragment.requireActivity().startActivity(signInIntent)
                        fragment.requireActivity().finish()
                    }

                // Form fields and the stored token are cleared, so a later manual create-account
                // attempt starts without Google data.
                fragment.clearAccountInfoFields()
                fragment.viewModel.setGoogleIdToken(null)
                fragment.viewModel.sendDisplayAlertScenarioAnalytics(
                    fragment.getString(
                        R.string.email_already_in_use
                    )
                )
            }
            is OAuthService.GoogleSocialLinkResult.GoogleLinkError -> {
                // resetGoogleSignInButton receives true in both error branches and false on
                // success.
                fragment.resetGoogleSignInButton(true)

                fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address)
                    .isEnabled = true
                fragment.viewModel.setGoogleIdToken(null)

                fragment.hideProgressDialogFragment()
                // The text comes from the registration module's resources and is passed through
                // BannerizeHelper with the app context; the same bannerized string is used for the
                // error message and for analytics.
                val message = fragment.taltelinContext.applicationContext
                    .getString(com.taltelin.mobile.registration.R.string.social_linking_error_create_account)
                val errorMessage = BannerizeHelper.bannerize(message, fragment.taltelinContext)
                fragment.showErrorMessage(errorMessage)
                fragment.viewModel.sendCustomerFacingErrorScenario(errorMessage)
            }
            is OAuthService.GoogleSocialLinkResult.Error -> {
                // A generic error undoes the same UI state as GoogleLinkError, but shows the
                // result's own message and sends no customer-facing error analytics.
                fragment.resetGoogleSignInButton(true)

                fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address)
                    .isEnabled = true
                fragment.viewModel.setGoogleIdToken(null)

                fragment.hideProgressDialogFragment()
                fragment.showErrorMessage(result.errorMessage)
            }
            else -> Unit
        }
    }
}
