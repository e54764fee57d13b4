/*
 * Takes a six-character SMS code during password reset and hands it to the activity-scoped
 * ForgotPasswordViewModel for validation; the user can type the code or let it be read from an
 * incoming SMS through the SMS User Consent flow. onViewCreated sets up the input field, the
 * buttons and the LiveData observers, and the text watcher enables the validate button only while
 * the trimmed input has six characters. Adding the lazily built SMSVerificationReceiver to the
 * view lifecycle starts the consent request. When a message arrives, onOTPReceived launches the
 * consent prompt, and onActivityResult parses the code, fills the field and submits it through
 * onNext, the same path the button and the keyboard send action use.
 */
package com.taltelin.mobile.user.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.verify.phone.util.SMSVerificationReceiver
import javax.inject.Inject

/**
 * Fragment responsible for validating a one time passcode (OTP) sent via SMS
 * in the password reset portion of the Forgot Password functionality.
 */
class ValidateSmsFragment : AbstractFragment(), SMSVerificationReceiver.OTPReceiveListener {

    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    /**
     * Fetched from the activity's ViewModel store, so any fragment of the same activity that asks
     * for ForgotPasswordViewModel gets this same instance.
     */
    private lateinit var viewModel: ForgotPasswordViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_validate_sms

    override fun onCreate(savedInstanceState: Bundle?) {
        // viewModelFactory must already be set here, because reading an unassigned lateinit
        // property throws.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ForgotPasswordViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading smsVerificationReceiver runs its lazy initializer on first access, which starts
        // the consent request; a recreated view adds the same receiver again.
        viewLifecycleOwner.lifecycle.addObserver(smsVerificationReceiver)

        // Set text of subHeaderText to include phone number
        val subHeaderText =
            requireView().findViewById<TextView>(R.id.enter_code_sub_header).text.toString() +
            viewModel.getFormattedMobileNumber()
        // The formatted number is appended straight after the layout's sub header text, with no
        // separator added here.
        requireView().findViewById<TextView>(R.id.enter_code_sub_header).text =
            subHeaderText

        // Set listener for validate button
        requireView().findViewById<Button>(R.id.validate_code_button).setOnClickListener {
            onNext()
        }

        // Set listener for request new code button
        requireView().findViewById<Button>(R.id.request_new_code_button).setOnClickListener {
            // The resend confirmation comes back through getShowCodeResendMessageLiveData,
            // observed below, not from this click handler.
            viewModel.sendSms(true)
        }

        // Initial UI state on validate button
        requireView().findViewById<Button>(R.id.validate_code_button).disable()

        // Initial UI state on generic input
        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
            .messageState = ValidationMessageState.INFO
        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
            .showValidationMessage(true)

        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
            .addTextChangedListener(textWatcher)

        // Set focus
        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).requestFocus()

        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
            .setOnEditorActionListener(onEditorActionListener)

        // Only true emissions show the snackbar, and false values are ignored.
        viewModel.getShowCodeResendMessageLiveData().observe(
            viewLifecycleOwner,
            Observer<Boolean> { show ->
                if (show) {
                    KdsSnackbar(
                        viewLifecycleOwner,
                        requireView().findViewById(R.id.validate_sms_field),
                        getString(R.string.sms_code_resent_message),
                        0
                    ).noAction()
                }
            }
        )
        // Each emitted string is shown as an error snackbar through ErrorMessenger, tagged with
        // fixed forgot-password labels and the PROFILE event constant.
        viewModel.getsnackBarResultLiveData().observe(
            viewLifecycleOwner,
            Observer<String> { errorMessage ->
                ErrorMessenger.from(getTaltelinContext()).showKdsSnackbar(
                    viewLifecycleOwner,
                    requireView().findViewById(R.id.validate_sms_field),
                    errorMessage,
                    "forgot password",
                    "app:forgot-password",
                    ErrorEventConstants.PROFILE
                )
            }
        )
    }

    /**
     * Runs after every edit and checks only the trimmed length, not whether the characters are
     * digits. For example, " 123456 " trims to six characters and enables validation, while
     * "12345" or "1234567" sets INFO and disables the button.
     */
    private val textWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            if (requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text.trim().length == 6) {
                requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
                    .messageState = ValidationMessageState.SUCCESS
                requireView().findViewById<Button>(R.id.validate_code_button).enable()
            } else {
                requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field)
                    .messageState = ValidationMessageState.INFO
                requireView().findViewById<Button>(R.id.validate_code_button).disable()
            }
        }
    }

    /**
     * Only IME_ACTION_SEND is consumed, by calling onNext; the enabled state of the validate
     * button is not consulted. Returning false for other actions leaves them to the default editor
     * handling.
     */
    private val onEditorActionListener: TextView.OnEditorActionListener = object :
        TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return if (actionId == EditorInfo.IME_ACTION_SEND) {
                onNext()
                true
            } else {
                false
            }
        }
    }

    /**
     * Hides the keyboard and sends the trimmed field text to validateSms; errors come back as
     * strings through the snackBarResult observer.
     */
    private fun onNext() {
        GUIUtil.hideSoftKeyboard(requireView().findViewById(R.id.validate_sms_field))
        viewModel.validateSms(
            requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text.trim()
        )
    }

    /**
     * Starting the consent intent with SMS_CONSENT_REQUEST sends the user's answer to
     * onActivityResult, and a null intent is ignored.
     */
    override fun onOTPReceived(intent: Intent?) {
        intent?.let { startActivityForResult(it, SMS_CONSENT_REQUEST) }
    }

    /**
     * On timeout or error nothing changes, so the user can still type the code or request a new
     * one.
     */
    override fun onOTPTimeOut() {}

    override fun onOTPReceivedError(error: String?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when the consent request was accepted; a declined prompt or any other request
        // code leaves the field untouched.
        if (requestCode == SMS_CONSENT_REQUEST &&
            resultCode == Activity.RESULT_OK
        ) {
            val message = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            val otp: String? = parseOneTimeCode(message)
            if (otp != null) {
                // Setting the text fires textWatcher, which enables the validate button before
                // onNext submits the code.
                requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text = otp
                onNext()
            }
        }
    }

    /*
     * Parse a sms message and get the one time code.
     *
     */
    private fun parseOneTimeCode(message: String?): String? {
        // The marker is the banner display text, a colon and a space, then the prefix. For
        // example, a banner "X" gives "X: Your verification code is:".
        val smsCodeMessage = "${taltelinBanner.displayText}: $SMS_CODE_MESSAGE_PREFIX"
        return message?.run {
            if (contains(smsCodeMessage)) {
                // The marker's length is cut from the start of the message, then the rest is
                // trimmed and its first six characters are kept. For example, "X: Your
                // verification code is: 123456 thanks" yields "123456". If fewer than six
                // characters remain, substring throws StringIndexOutOfBoundsException.
                substring(smsCodeMessage.length).trim().substring(0, 6)
            } else null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field))
    }

    //  ***
    //  *** STATIC SECTION
    //  ***
    /*
     * =========================================================================================
     * |
     * |   Static Constants
     * |
     * =========================================================================================
     */
    companion object {

        const val FRAGMENT_TAG = "ValidateSmsFragment"
        /**
         * Passed to startSmsUserConsent so that only messages from this sender trigger the consent
         * prompt.
         */
        private const val SMS_SENT_FROM_NUMBER = "53744"
        /**
         * The request code that onActivityResult matches to recognise the consent result.
         */
        private const val SMS_CONSENT_REQUEST = 2
        private const val SMS_CODE_MESSAGE_PREFIX = "Your verification code is:"

        /*
         * =========================================================================================
         * |
         * |   Static Factory
         * |
         * =========================================================================================
         */
        fun buildFragment(): ValidateSmsFragment {
            // Takes no arguments; the screen's state comes from the shared view model.
            return ValidateSmsFragment()
        }
    }

    /**
     * Needs a context, so it can only be built after the fragment is attached. Building it
     * registers this fragment as the OTP listener and starts user consent for
     * SMS_SENT_FROM_NUMBER.
     */
    private val smsVerificationReceiver : SMSVerificationReceiver by lazy {
        SMSVerificationReceiver().apply {
            setContext(requireContext())
            setOTPListener(this@ValidateSmsFragment)
            SmsRetriever.getClient(requireContext()).startSmsUserConsent(SMS_SENT_FROM_NUMBER)
        }
    }
}
