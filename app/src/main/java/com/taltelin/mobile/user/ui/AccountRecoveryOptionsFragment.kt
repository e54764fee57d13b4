/*
 * Shows the recovery options passed in its arguments and forwards the user's choice to the
 * activity-wide ForgotPasswordViewModel. On success, the view model's navigation moves the flow on
 * to the SMS code screen or the e-mail-sent screen.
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
import com.taltelin.mobile.user.service.response.AccountRecoveryOptionsResponse
import javax.inject.Inject

/**
 * Lets the user choose how to reset the password: a link by e-mail, or a code by SMS when the
 * account has a mobile number.
 */
class AccountRecoveryOptionsFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun getLayoutId() = R.layout.fragment_account_recovery_options

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keyed to the activity, so this fragment shares the view model with the other screens of
        // the flow, including the e-mail address stored by submitEmailAddress.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast yields null if the argument is missing or of another type. The texts are
        // then cleared and the SMS button is hidden, since null == true is false.
        val options = arguments?.getSerializable(ARG_OPTIONS) as? AccountRecoveryOptionsResponse
        view.findViewById<TextView>(R.id.account_recovery_email_text).text = options?.emailAddress
        view.findViewById<TextView>(R.id.account_recovery_sms_text).text = options?.smsSubHeadString()
        val smsButton = view.findViewById<Button>(R.id.account_recovery_send_sms_button)
        smsButton.visibility = if (options?.isSmsResetAvailable == true) View.VISIBLE else View.GONE
        // Passing false means a successful send navigates to SmsValidation instead of showing the
        // resend message. The view model returns early if no e-mail address was stored.
        smsButton.setOnClickListener { viewModel.sendSms(false) }
        view.findViewById<Button>(R.id.account_recovery_send_email_button).setOnClickListener {
            viewModel.sendEmail()
        }
    }

    companion object {
        private const val ARG_OPTIONS = "AccountRecoveryOptions"

        fun buildFragment(accountRecoveryOptionsResponse: AccountRecoveryOptionsResponse?) =
            AccountRecoveryOptionsFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_OPTIONS, accountRecoveryOptionsResponse) }
            }
    }
}
