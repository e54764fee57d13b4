/*
 * Collects and checks the e-mail address, prefilled from the arguments, and passes it to
 * ForgotPasswordViewModel.submitEmailAddress. That call either opens the recovery options or sends
 * the reset e-mail directly, depending on whether SMS reset is available. Errors from the view
 * model appear on the input field.
 */
package com.taltelin.mobile.user.ui

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * First screen of the forgot-password flow: the e-mail address of the account to recover.
 */
class EnterEmailAccountRecoveryFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun getLayoutId() = R.layout.fragment_enter_email_account_recovery

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailInput = view.findViewById<EditText>(R.id.account_recovery_email_input)
        // Prefill only on first creation. After recreation the EditText restores what the user
        // typed, which this call would otherwise overwrite.
        if (savedInstanceState == null) {
            emailInput.setText(arguments?.getString(ARG_EMAIL_ADDRESS))
        }
        view.findViewById<Button>(R.id.account_recovery_continue_button).setOnClickListener {
            val email = emailInput.text.toString().trim()
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                viewModel.submitEmailAddress(email)
            } else {
                emailInput.error = getString(R.string.account_recovery_invalid_email)
            }
        }
        // A message already held in the shared LiveData, such as one posted during an earlier
        // screen of the flow, is delivered as soon as this observer is added.
        viewModel.getsnackBarResultLiveData().observe(viewLifecycleOwner, Observer { message ->
            emailInput.error = message
        })
    }

    companion object {
        private const val ARG_EMAIL_ADDRESS = "EmailAddress"
        private const val ARG_FROM_PHARMACY = "INTENT_FROM_PHARMACY_LOGIN_PAGE"

        fun buildFragment(emailAddress: String?, intentFromPharmacy: Boolean?) =
            EnterEmailAccountRecoveryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EMAIL_ADDRESS, emailAddress)
                    // A null flag is stored as false.
                    putBoolean(ARG_FROM_PHARMACY, intentFromPharmacy == true)
                }
            }
    }
}
