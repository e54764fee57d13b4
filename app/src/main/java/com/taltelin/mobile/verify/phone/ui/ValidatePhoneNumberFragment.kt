/*
 * Collects the six-character SMS verification code for the phone number passed in the fragment
 * arguments, sends it to VerifyPhoneViewModel for validation, and on success asks the view model
 * to save the number to the account. The code can be typed, or filled in through the SMS User
 * Consent API: the lazily built receiver starts listening, onOTPReceived launches the consent
 * prompt, and onActivityResult parses the message into the field and submits it. Both view models
 * come from the hosting activity, so their LiveData state is shared with other screens of that
 * activity. The observers chain the steps: a successful code validation triggers the account
 * update, and a successful update either flags a success message or finishes the activity with a
 * result code.
 */
package com.taltelin.mobile.verify.phone.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.util.EditTextTag
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.service.AccountsService
import com.taltelin.mobile.myaccount.ui.MyAccountViewModel
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.user.service.UserService
import com.taltelin.mobile.verify.phone.domain.MobileChangeType
import com.taltelin.mobile.verify.phone.util.SMSVerificationReceiver
import java.util.Locale
import javax.inject.Inject

/**
 * Sender passed to startSmsUserConsent, so consent prompts are only raised for messages from this
 * sender.
 */
private const val SMS_SENT_FROM_NUMBER = "53744"
/**
 * Request code that onActivityResult matches to recognise the consent prompt's result.
 */
private const val SMS_CONSENT_REQUEST = 2

/**
 * Handles validating sms confirmation code.
 */
class ValidatePhoneNumberFragment : AbstractFragment(), SMSVerificationReceiver.OTPReceiveListener {
    /**
     * Its displayText forms the start of the message prefix that parseOneTimeCode searches for.
     */
    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Both view models are taken from the activity's store in onCreate, so they outlive this
     * fragment's view.
     */
    private lateinit var verifyPhoneViewModel: VerifyPhoneViewModel
    private lateinit var myAccountViewModel: MyAccountViewModel
    /**
     * Set in onViewCreated; it becomes an empty string when the argument is missing, and then
     * neither resend nor validation is sent.
     */
    private lateinit var mobilePhoneNumber: String
    /**
     * Copied from the view model in onViewCreated, before the observers are registered, because
     * sendCompleteFlowAnalytic reads it when an update succeeds.
     */
    private lateinit var mobileChangeType: MobileChangeType

    /**
     * Built once per fragment instance on first access, which is the addObserver call in
     * onViewCreated. A recreated view reuses the same receiver and does not call
     * startSmsUserConsent again.
     */
    private val smsVerificationReceiver: SMSVerificationReceiver by lazy {
        SMSVerificationReceiver().apply {
            setContext(requireContext())
            setOTPListener(this@ValidatePhoneNumberFragment)

            // Starts consent listening; a matching message reaches this fragment through
            // onOTPReceived.
            SmsRetriever.getClient(requireContext()).startSmsUserConsent(SMS_SENT_FROM_NUMBER)
        }
    }

    /**
     * Makes the keyboard's send action submit like the button; returning false for other actions
     * leaves them to default handling.
     */
    private val onEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    onNext()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Enables the button only when the trimmed text is exactly six characters, for example
     * "123456" gives SUCCESS and an enabled button, while "12345 " trims to five and gives INFO
     * and a disabled button.
     */
    private val textWatcher: TextWatcherAdapter = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            if (requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text
                    .trim().length == 6
            ) {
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

    companion object {
        /**
         * The number travels in the arguments bundle, so it is still present when the fragment is
         * recreated from saved state.
         */
        fun buildValidatePhoneNumberFragment(phoneNumber: String): ValidatePhoneNumberFragment {
            return ValidatePhoneNumberFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHONE_NUMBER, phoneNumber)
                }
            }
        }

        const val FRAGMENT_TAG = "ValidatePhoneNumberFragment"
        private const val ARG_PHONE_NUMBER = "arg_phone_number"
        private const val RESEND_CODE = "Resend Code"
        private const val SMS_CODE_MESSAGE_PREFIX = "Your verification code is:"

        // TODO move to strings
        private const val ERROR_SAVING_NUMBER = "Error Saving Number"
        private const val UNABLE_TO_SAVE_NUMBER = "We are unable to save your mobile number at this time. Please try again."

        private const val ERROR_ENTER_VALID_CODE = "The code you entered is invalid. Please try again or request a new code"
        private const val ERROR_EMPTY_INPUT = "Please Enter a Valid 6 digit code and try again..."
    }

    /**
     * viewModelFactory must already be injected here, since reading an unset lateinit throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        myAccountViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(MyAccountViewModel::class.java)
        verifyPhoneViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(VerifyPhoneViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Touching the lazy property here creates the receiver and starts SMS consent listening,
        // tied to the view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(smsVerificationReceiver)

        mobilePhoneNumber = arguments?.getString(ARG_PHONE_NUMBER) ?: ""

        mobileChangeType = verifyPhoneViewModel.mobileChangeType
        setCodeSubHeaderText()
        setClickListeners()
        // Starts with the button disabled; from then on the text watcher decides its state.
        updateCodeValidationState()

        observerAll()

        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).requestFocus()
    }

    /**
     * Appends the formatted number to the sub-header text the layout supplies, for example
     * "5135551234" formatted for the US reads "(513) 555-1234".
     */
    private fun setCodeSubHeaderText() {
        requireView().findViewById<TextView>(R.id.enter_code_sub_header).apply {
            text = StringBuilder()
                .append(this.text.toString())
                .append(" ")
                .append(PhoneNumberUtils.formatNumber(mobilePhoneNumber, Locale.US.country))
                .toString()
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<Button>(R.id.validate_code_button).setSafeOnClickListener { onNext() }
        // Resending needs the number, so the tap does nothing when none was passed in.
        requireView().findViewById<Button>(R.id.request_new_code_button)
            .setSafeOnClickListener {
                if (mobilePhoneNumber.isNotEmpty()) {
                    verifyPhoneViewModel.sendSms(mobilePhoneNumber, isResending = true)
                }
            }
    }

    /**
     * Sets the initial disabled or INFO state and wires the text watcher and the editor action
     * listener onto the code field.
     */
    private fun updateCodeValidationState() {
        requireView().findViewById<Button>(R.id.validate_code_button).disable()

        requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).apply {
            messageState = ValidationMessageState.INFO
            showValidationMessage(true)

            addTextChangedListener(textWatcher)
            setOnEditorActionListener(onEditorActionListener)

            // The inner EditText is located by its tag inside the component's layout, so the input
            // type and autofill can be set on it directly.
            findViewById<View>(R.id.cl_generic_input)
                .findViewWithTag<EditText>(EditTextTag.GENERIC_INPUT).apply {
                    // Numeric keypad with suggestions turned off.
                    inputType = InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    // Configure AutoFill...
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The autofill flag exists only from API 26, hence the version check.
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                    }
                }
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed.
     */
    private fun observerAll() {
        verifyPhoneViewModel.updateAccountResultLiveData
            .observe(viewLifecycleOwner, Observer { result ->
                if (result == AccountsService.UpdateAccountResult.Success) {
                    sendCompleteFlowAnalytic()
                    myAccountViewModel.setProfile()
                    // When launched from My Account the screen stays and only flags a success
                    // message; any other launch sets the success result and closes the activity.
                    if (verifyPhoneViewModel.launchedFrom == VerifyPhoneNumberActivity.Companion.LaunchedFrom.MY_ACCOUNT) {
                        verifyPhoneViewModel.setShowSuccessMessage(true)
                    } else {
                        requireActivity().setResult(VerifyPhoneNumberActivity.VERIFY_PHONE_SUCCESS_RESULT_CODE)
                        requireActivity().finish()
                    }
                } else {
                    // Every non-Success update result shows the dialog, which offers to send a new
                    // code.
                    buildAlertDialog().show()
                }
            })

        verifyPhoneViewModel.showCodeResendMessageLiveData
            .observe(viewLifecycleOwner, Observer { event ->
                if (event == true) {
                    snackBarEvent(getString(R.string.sms_code_resent_message))
                }
            })

        verifyPhoneViewModel.snackBarEventLiveData
            .observe(viewLifecycleOwner, Observer { snackbarMessage ->
                if (snackbarMessage.isNotEmpty()) {
                    snackBarEvent(snackbarMessage)
                }
            })

        verifyPhoneViewModel.codeValidationResultLiveData
            .observe(viewLifecycleOwner, Observer { codeValidationResult ->
                if (codeValidationResult is UserService.CodeValidationResult.Success) {
                    verifyPhoneViewModel.updateVerifiedMobileAndHomePhone(mobilePhoneNumber)
                } else if (codeValidationResult is UserService.CodeValidationResult.Failure) {
                    snackBarEvent(ERROR_ENTER_VALID_CODE)

                    val errorsList = ArrayList<ErrorObject>()
                    errorsList.add(
                        ErrorObject.UserConstraint(
                            category = AnalyticsObject.ErrorCategory.Account,
                            description = ERROR_ENTER_VALID_CODE, endpoint = null, responseCode = null
                        )
                    )

                    verifyPhoneViewModel.fireErrorAnalytic(
                        ComponentName.VerifyPhone,
                        AnalyticsPageName.Account.Phone,
                        errorsList
                    )
                }
            })
    }

    /**
     * The positive button resends the code for the same number; cancel only dismisses.
     */
    private fun buildAlertDialog(): AlertDialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(ERROR_SAVING_NUMBER)
            .setMessage(UNABLE_TO_SAVE_NUMBER)
            .setPositiveButton(RESEND_CODE) { _, _ ->
                verifyPhoneViewModel.sendSms(mobilePhoneNumber, isResending = true)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    /**
     * Long-duration snackbar anchored to the code field.
     */
    private fun snackBarEvent(message: String) {
        val kdsSnackbar = KdsSnackbar(
            viewLifecycleOwner,
            requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field),
            message,
            Snackbar.LENGTH_LONG
        )
        kdsSnackbar.noAction()
    }

    /**
     * Shared submit path for the button, the keyboard send action and a code parsed from SMS; it
     * hides the keyboard first.
     */
    private fun onNext() {
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field))

        // This branch needs a phone number and a six-character code. The else path runs when
        // no number was passed in or the entered code is incomplete.
        if (mobilePhoneNumber.isNotEmpty() &&
            requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text
                .trim().length == 6
        ) {
            // Sends the trimmed text, so surrounding spaces never reach validation.
            verifyPhoneViewModel.validateSms(
                mobilePhoneNumber,
                requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text
                    .trim()
            )
        } else {
            // Guards against the view already being gone.
            view?.let {
                Snackbar.make(
                    it,
                    "Please Enter a Valid 6 digit code and try again...",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            // The empty or incomplete input case is also reported to analytics as a
            // user-constraint error.
            val errorsList = ArrayList<ErrorObject>()
            errorsList.add(
                ErrorObject.UserConstraint(
                    category = AnalyticsObject.ErrorCategory.Account,
                    description = ERROR_EMPTY_INPUT, endpoint = null, responseCode = null
                )
            )

            verifyPhoneViewModel.fireErrorAnalytic(
                ComponentName.VerifyPhone,
                AnalyticsPageName.Account.Phone,
                errorsList
            )
        }
    }

    /**
     * Maps each change type to its matching completion phone type; one complete-flow event fires
     * per successful update.
     */
    private fun sendCompleteFlowAnalytic() {
        when (mobileChangeType) {
            MobileChangeType.NEW_NUMBER -> verifyPhoneViewModel.fireCompleteFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                CompleteFlowComponent.VerifyPhone(
                    phoneType = AnalyticsObject.CompletePhoneType.CompleteNewPhone
                )
            )
            MobileChangeType.UPDATED -> verifyPhoneViewModel.fireCompleteFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                CompleteFlowComponent.VerifyPhone(
                    phoneType = AnalyticsObject.CompletePhoneType.CompleteUpdatedPhone
                )
            )
            MobileChangeType.EXISTING -> verifyPhoneViewModel.fireCompleteFlowAnalytic(
                AnalyticsPageName.Account.Phone,
                CompleteFlowComponent.VerifyPhone(
                    phoneType = AnalyticsObject.CompletePhoneType.CompleteExistingPhone
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_validate_sms
    }

    /**
     * Parse the one-time code from the [message]
     */
    private fun parseOneTimeCode(message: String): String? {
        // Prefix to detect an sms otp code
        val messagePrefixToDetect = "${taltelinBanner.displayText}: $SMS_CODE_MESSAGE_PREFIX"

        // Check if this string contains the detected prefix
        if (message.contains(messagePrefixToDetect)) {
            // Substring the otp code
            return message.substring(message.indexOf(messagePrefixToDetect) + messagePrefixToDetect.length)
                .trim().substring(0, 6)
        }

        // Null when the prefix is absent, so onActivityResult leaves the field untouched.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard that was opened for the code field as the view goes away.
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field))
    }

    /**
     * The intent is the consent prompt, launched for a result under SMS_CONSENT_REQUEST; a null
     * intent is ignored.
     */
    override fun onOTPReceived(intent: Intent?) {
        intent?.let {
            startActivityForResult(it, SMS_CONSENT_REQUEST)
        }
    }

    /**
     * The field stays open for manual entry.
     */
    override fun onOTPReceivedError(error: String?) {
        // The field stays open for manual entry.
    }

    override fun onOTPTimeOut() {
        // The field stays open for manual entry.
    }

    /**
     * Only an approved consent with this request code is handled; a denied prompt leaves the field
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == Activity.RESULT_OK) {
            data?.let {
                val message = it.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // With a message such as "<banner>: Your verification code is: 123456", the text
                // after the prefix trims to "123456" and its first six characters become the code.
                parseOneTimeCode(message)?.let { code ->
                    requireView().findViewById<KdsGenericInput>(R.id.validate_sms_field).text = code
                    onNext()
                }
            }
        }
    }
}
