/*
 * Confirms that the reset e-mail was sent to the address held in the shared
 * ForgotPasswordViewModel, and lets the user resend it or end the flow.
 */
package com.taltelin.mobile.user.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Tells the user that the reset link was sent, with a way to send it again or go back to sign in.
 */
class ForgotPasswordEmailSentFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun getLayoutId() = R.layout.fragment_forgot_password_email_sent

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once when the view is built. The address is set by submitEmailAddress, and a null
        // address leaves the text empty.
        view.findViewById<TextView>(R.id.email_sent_address_text).text = viewModel.emailAddress
        view.findViewById<Button>(R.id.email_sent_resend_button).setOnClickListener {
            // With resend true, the view model logs the resend event, and on success it posts the
            // EmailSent navigation again.
            viewModel.sendEmail(resend = true)
        }
        view.findViewById<Button>(R.id.email_sent_sign_in_button).setOnClickListener {
            // Finishes the flow with showResetSuccessMessage and loggedIn both false, handing back
            // the stored address.
            viewModel.returnToSignIn()
        }
    }

    companion object {
        fun buildFragment() = ForgotPasswordEmailSentFragment()
    }
}
