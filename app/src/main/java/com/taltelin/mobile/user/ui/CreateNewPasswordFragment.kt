/*
 * Checks the new password on the form before handing it to ForgotPasswordViewModel.resetPassword,
 * and shows the view model's error messages on the password field. That call does nothing unless a
 * token was set earlier by validateSms or setToken.
 */
package com.taltelin.mobile.user.ui

import android.os.Bundle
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
 * Last screen of the forgot-password flow: the new password, typed twice.
 */
class CreateNewPasswordFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun getLayoutId() = R.layout.fragment_create_new_password

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val passwordInput = view.findViewById<EditText>(R.id.create_new_password_input)
        val confirmInput = view.findViewById<EditText>(R.id.create_new_password_confirm_input)
        view.findViewById<Button>(R.id.create_new_password_button).setOnClickListener {
            val password = passwordInput.text.toString()
            // Length is checked before the match, so only one error shows per tap. A 6-character
            // entry reports too short even if the confirmation differs, while "abcdefgh" against
            // "abcdefgx" reports the mismatch on the confirm field.
            when {
                password.length < MIN_PASSWORD_LENGTH ->
                    passwordInput.error = getString(R.string.create_new_password_too_short)
                password != confirmInput.text.toString() ->
                    confirmInput.error = getString(R.string.kds_message_passwords_must_match)
                else -> viewModel.resetPassword(password)
            }
        }
        // The view model is shared across the flow, and LiveData delivers its latest value to a
        // new observer, so a message set while an earlier screen showed also appears here.
        // viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.getsnackBarResultLiveData().observe(viewLifecycleOwner, Observer { message ->
            passwordInput.error = message
        })
    }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 8

        fun buildFragment() = CreateNewPasswordFragment()
    }
}
