/*
 * Runs a dialog that either collects a six-digit verification code for linking a third-party
 * account or, when built with the success flag, opens straight on a success screen. Verify and
 * resend taps go to the view model, whose state LiveData drives loading, success, code-resent and
 * error displays. Errors and resend notices are also sent to analytics and, when spoken feedback
 * is on, announced through accessibility events. On each resume the code box is filled from a
 * matching plain-text clipboard entry. The host hears about dismissal only through the callback
 * passed to attachListener, so it must attach it before the user can tap a button.
 */
package com.taltelin.mobile.checkout.ui.ordermethod

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import androidx.core.view.accessibility.AccessibilityEventCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alimuzaffar.lib.pin.PinEntryEditText
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AcceptAndContinueComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AcceptAndContinueScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.checkout.extensions.sendScenarioAnalyticsOrLogError
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.GUIUtil

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_third_party_authorization_dialog.view.*

class ThirdPartyAuthorizationCaptureFragment : AbstractDialogFragment() {

    // Receives the accept-and-continue and customer-facing error scenarios sent by this dialog.
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    // Backs the viewModels delegate, so it must be injected before viewModel is first read, which
    // happens in onCreate.
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Stays null until attachListener is called; until then the close and OK buttons dismiss
    // without notifying anyone.
    private var callbackListener: ThirdPartyAuthorizationsCallback? = null
    // Assigned in onCreate and used only to send announcement events.
    private lateinit var accessibilityManager: AccessibilityManager
    // Read once in onCreate, so turning spoken feedback on or off while the dialog is open changes
    // neither loading nor announcement behavior.
    private var isAccessibilityActuallyEnabled: Boolean = false

    // Scoped to this fragment, so its state outlives configuration changes while the fragment
    // exists.
    private val viewModel: ThirdPartyAuthorizationCaptureViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * Argument key that onCreate reads to choose the first screen.
         */
        const val SHOW_SUCCESS_SCREEN = "SHOW_SUCCESS_SCREEN"
        /**
         * Clipboard text is pasted only when it has exactly this many characters.
         */
        const val INSTACART_CODE_LENGTH = 6

        /**
         * Stores the flag in arguments so it is restored with the fragment; build(true) opens on
         * the success screen, build(false) on code entry.
         */
        fun build(showSuccess: Boolean): ThirdPartyAuthorizationCaptureFragment {
            val fragment = ThirdPartyAuthorizationCaptureFragment()
            val bundle = Bundle()
            bundle.putBoolean(SHOW_SUCCESS_SCREEN, showSuccess)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Relies on onCreate having already read showSuccess and the clipboard before the initial
    // screen is chosen.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so states stop reaching handleState once the view is
        // destroyed.
        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            Observer {
                handleState(it)
            }
        )

        // Phone numbers in the help text are styled as links; the click listener set in
        // setupClickListeners also opens the dialer.
        Linkify.addLinks(
            requireView().instacart_verify_account_help,
            Linkify.PHONE_NUMBERS
        )
        requireView().instacart_verify_account_help.setLinkTextColor(requireView().instacart_verify_account_help.context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkAction))

        // onCreate runs before onViewCreated, so showSuccess already holds the argument value
        // here.
        if (showSuccess) {
            showSuccessScreen()
        } else {
            showVerifyCodeScreen()
        }
        setupClickListeners()
    }

    /** Accesses the ClipboardManager for this activity. */
    private var clipboard: ClipboardManager? = null
    // Stays false when arguments are missing or lack the key.
    private var showSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only these older platform levels get the title-less dialog theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, com.taltelin.mobile.checkout.R.style.DialogTheme)
        }
        // Back presses and outside taps do not close the dialog; only the close and OK buttons do.
        isCancelable = false
        accessibilityManager =
            activity!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Called on every onCreate, including recreation after a configuration change, so a page
        // view can be sent more than once.
        viewModel.firePageView()

        showSuccess = arguments?.getBoolean(SHOW_SUCCESS_SCREEN, false) ?: false

        clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Whether spoken-feedback accessibility mode is enabled on the device.
        isAccessibilityActuallyEnabled =
            AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_third_party_authorization_dialog,
            container,
            false
        )
    }

    // Must run after the view exists, since every listener is attached through requireView.
    private fun setupClickListeners() {
        requireView().verify_close_button.setOnClickListener {
            // The host is notified before dismiss so it can react while the fragment is still
            // attached.
            callbackListener?.onCloseButtonDismiss()
            dismiss()
        }
        requireView().instacart_ok_button.setOnClickListener {
            // The scenario carries showSuccess, recording whether the dialog opened directly on
            // the success screen.
            analyticsManager.sendScenarioAnalyticsOrLogError {
                AcceptAndContinueScenario(
                    AcceptAndContinueComponent.InstacartAccount(showSuccess),
                    AnalyticsPageName.Checkout.InstacartAccount
                )
            }
            callbackListener?.onSuccessScreenDismiss()
            dismiss()
        }
        requireView().instacart_verify_account_button.setOnClickListener {
            onVerificationCode()
        }
        requireView().pin_entry_edit_text.setOnPinEnteredListener(object :
                PinEntryEditText.OnPinEnteredListener {
                // Only hides the keyboard; verification still waits for the verify button.
                override fun onPinEntered(str: CharSequence) {
                    // After ENTER, hide keyboard from device
                    GUIUtil.hideSoftKeyboard(requireView().pin_entry_edit_text)
                }
            })
        requireView().instacart_resend_code_button.setOnClickListener {
            resendClicked()
        }

        // Shows the profile email address, or empty text when no profile is found.
        requireView().user_verification_address.text = CustomerProfileUtil.getCustomerProfile(taltelinContext)?.emailAddress
        requireView().instacart_verify_account_help.setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:15555550100") })
        }
    }

    // Replaces any earlier listener; only one host receives callbacks.
    fun attachListener(listener: ThirdPartyAuthorizationsCallback) {
        callbackListener = listener
    }

    interface ThirdPartyAuthorizationsCallback {
        fun onSuccessScreenDismiss()
        fun onCloseButtonDismiss()
    }

    // Pasting on each resume lets a code copied in another app appear when the user returns.
    override fun onResume() {
        super.onResume()
        pastCopiedCode()
    }

    // Pastes only while the code screen is visible and the box is empty. Clipboard "123456" fills
    // the box; "12345" and "abc123" are ignored, and an item with null text becomes the string
    // "null", whose length of four fails the check.
    private fun pastCopiedCode() {
        if (requireView().code_verification_screen.visibility == View.VISIBLE &&
            requireView().pin_entry_edit_text.text.isNullOrBlank()
        ) {
            val clip = clipboard?.takeIf { it.primaryClipDescription != null }

            if (clip?.primaryClipDescription?.hasMimeType(
                    MIMETYPE_TEXT_PLAIN
                ) == true
            ) {
                val pCodeItem = clip.primaryClip?.getItemAt(0)
                val pasted = pCodeItem?.text.toString()
                // Check the data is valid
                if (pasted.length == INSTACART_CODE_LENGTH && pasted.toIntOrNull() != null) {
                    requireView().pin_entry_edit_text.setText(pasted)
                }
            }
        }
    }

    // Null and any state not listed fall into the no-op branch, so unhandled states leave the
    // screen unchanged.
    private fun handleState(state: ThirdPartyAuthorizationCaptureViewModel.STATE?) {
        when (state) {
            ThirdPartyAuthorizationCaptureViewModel.STATE.LOADING -> showLoading()
            // A successful verification replaces the code screen with the success screen inside
            // the same dialog.
            ThirdPartyAuthorizationCaptureViewModel.STATE.TOKEN_FOUND -> {
                hideLoading()
                showSuccessScreen()
            }
            ThirdPartyAuthorizationCaptureViewModel.STATE.RESEND_SUCCESS -> {
                hideLoading()
                // Re-enables the verify button that resendClicked disabled.
                requireView().instacart_verify_account_button.isEnabled = true
                showNewCodeSentMessage()
            }
            ThirdPartyAuthorizationCaptureViewModel.STATE.SERVICE_ERROR,
            ThirdPartyAuthorizationCaptureViewModel.STATE.NETWORK_ERROR,
            ThirdPartyAuthorizationCaptureViewModel.STATE.INVALID_CODE,
            ThirdPartyAuthorizationCaptureViewModel.STATE.EMPTY_CODE -> {
                showError(state)
                requireView().instacart_verify_account_button.isEnabled = true
            }
            else -> {
                // Do Nothing. no op
            }
        }
    }

    // Hides the code screen only when it is showing, so opening straight on success skips that
    // step.
    private fun showSuccessScreen() {
        if (requireView().code_verification_screen.visibility == View.VISIBLE) {
            requireView().instacart_success_screen.animate().alpha(0f)
                .setDuration(500)
            requireView().code_verification_screen.visibility = View.GONE
        }
        requireView().instacart_success_screen.animate().alpha(1f)
            .setDuration(1000)
        requireView().instacart_success_screen.visibility = View.VISIBLE
    }

    private fun showVerifyCodeScreen() {
        requireView().code_verification_screen.animate().alpha(1f)
            .setDuration(1000)
        requireView().code_verification_screen.visibility = View.VISIBLE
    }

    // Verify stays disabled until RESEND_SUCCESS or an error state re-enables it.
    private fun resendClicked() {
        requireView().instacart_verify_account_button.isEnabled = false
        viewModel.resendNewVerificationCode()
        viewModel.fireSendEmailAnalytics()
    }

    // The button is re-enabled by the error branch of handleState or replaced by the success
    // screen.
    private fun onVerificationCode() {
        // disabled until we have a response from Instacart.
        requireView().instacart_verify_account_button.isEnabled = false
        viewModel.verifyCode(requireView().pin_entry_edit_text.text.toString())
    }

    // With spoken feedback on, the code field stays visible during loading; otherwise it is hidden
    // behind the progress bar.
    private fun showLoading() {
        if (!isAccessibilityActuallyEnabled) {
            requireView().pin_entry_edit_text.visibility = View.GONE
        }
        requireView().verify_code_status.visibility = View.GONE
        requireView().loading_progress_bar.visibility = View.VISIBLE
    }

    // Restores the code field in every case, undoing the hiding done in showLoading.
    private fun hideLoading() {
        requireView().loading_progress_bar.visibility = View.GONE
        requireView().verify_code_status.visibility = View.GONE
        requireView().pin_entry_edit_text.visibility = View.VISIBLE
    }

    // Reached only from handleState with SERVICE_ERROR, NETWORK_ERROR, INVALID_CODE or EMPTY_CODE.
    private fun showError(state: ThirdPartyAuthorizationCaptureViewModel.STATE?) {
        hideLoading()
        requireView().instacart_verify_account_button.isEnabled = true

        // First is the text shown on screen, second is the text read by accessibility services.
        val (errStrStatus, errStrAda) = when (state) {
            ThirdPartyAuthorizationCaptureViewModel.STATE.SERVICE_ERROR -> {
                val err = getString(R.string.instacart_service_error)
                // Service and network errors are logged as error-area analytics under different
                // event constants, using the visible text as the message.
                ErrorMessenger.from(taltelinContext).postAnalyticForErrorArea(
                    err,
                    getAnalyticsFeatureName(),
                    analyticsPageName,
                    ErrorEventConstants.INSTACART,
                    "error"
                )
                err to err
            }
            ThirdPartyAuthorizationCaptureViewModel.STATE.NETWORK_ERROR -> {
                val err = getString(R.string.instacart_network_error_body)
                ErrorMessenger.from(taltelinContext).postAnalyticForErrorArea(
                    err,
                    getAnalyticsFeatureName(),
                    analyticsPageName,
                    ErrorEventConstants.NO_SERVICE,
                    "error"
                )
                err to err
            }
            // Uses a separate accessibility string, while analytics records the visible string
            // together with the verify endpoint path.
            ThirdPartyAuthorizationCaptureViewModel.STATE.INVALID_CODE -> {
                val err = getString(R.string.invalid_authorization_code)
                val errStr = getString(R.string.invalid_authorization_code_accessibility)
                analyticsManager.sendScenarioAnalytics(
                    CustomerFacingServiceErrorScenario(
                        ComponentName.InstacartAccount,
                        AnalyticsPageName.Checkout.InstacartAccount,
                        listOf<ErrorObject.CustomerFacingError>(
                            ErrorObject.CustomerFacingError(
                                AnalyticsObject.ErrorCategory.Checkout,
                                err,
                                "/mobileinstacart/api/v1/param/account/confirmation/verify",
                                null
                            )
                        )
                    )
                )
                err to errStr
            }
            // An empty code shows a prompt but sends no analytics.
            ThirdPartyAuthorizationCaptureViewModel.STATE.EMPTY_CODE -> {
                val err = getString(R.string.intacart_please_enter_verification_code)
                err to err
            }
            else -> {
                // handleState forwards only the four error states above, so this branch is not
                // reached from it.
                throw IllegalArgumentException("State ==> $state is not identified")
            }
        }

        // The error is announced first, then the cleared-box notice after the field is emptied.
        readAccessibilityEvent(errStrAda)

        requireView().verify_code_status.setTextColor(
            requireView().verify_code_status.context.resolveColorAttribute(
                com.taltelin.mobile.checkout.R.attr.inkNegative
            )
        )
        requireView().verify_code_status.text = errStrStatus
        requireView().verify_code_status.visibility = View.VISIBLE
        // Clearing the code lets the user type again and also lets the next resume paste from the
        // clipboard.
        requireView().pin_entry_edit_text.setText(null)

        val str = getString(R.string.code_box_cleared)
        readAccessibilityEvent(str)
    }

    // Uses the default ink color rather than the negative one used for errors.
    private fun showNewCodeSentMessage() {
        requireView().verify_code_status.text = getString(R.string.code_sent_body)
        requireView().verify_code_status.setTextColor(
            requireView().verify_code_status.context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkDefault)
        )
        requireView().verify_code_status.visibility = View.VISIBLE
        requireView().pin_entry_edit_text.setText(null)

        readAccessibilityEvent(getString(R.string.code_sent_body))
        val str = getString(R.string.code_box_cleared)
        readAccessibilityEvent(str)
    }

    // Does nothing unless spoken feedback was on at creation; otherwise announces the text with
    // this fragment's class name and, when present, the root view as source.
    private fun readAccessibilityEvent(adaString: String) {
        if (isAccessibilityActuallyEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(adaString)
            event.isEnabled = true
            event.className = this::class.java.name
            event.packageName = activity!!.packageName
            if (view != null) {
                AccessibilityEventCompat.asRecord(event).setSource(view)
            }
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Passed into the error-area analytics in showError, together with the page name below.
    override fun getAnalyticsFeatureName() = "instacart account"
    override fun getAnalyticsPageName(): String = "app:checkout:clicklist:instacart"
}
