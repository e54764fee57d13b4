/*
 * Runs a PIN pad screen that either sets up a new PIN or checks an existing one, depending on the
 * pinSetUp navigation argument. Each completed PIN goes to the fragment-scoped PinEntryViewModel,
 * which replies through pinEntryNavigation events. Those events retitle the pad, show snackbars or
 * the max-attempts dialog, open a fingerprint dialog, or report success. After a success by PIN or
 * fingerprint, the activity-scoped TwoFactorModalViewModel is asked for the phone validation
 * state, and its answer picks the next destination. Most follow-up steps detach the PIN listener,
 * wait the shared pause, reset the pad and reattach the listener, so no listener callbacks arrive
 * during the pause.
 */
package com.taltelin.mobile.krogerpay.ui.pin

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.andrognito.pinlockview.IndicatorDots
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.fingerprint.domain.FingerprintDisplay
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.krogerpay.viewmodel.PinEntryNavEvent
import com.taltelin.mobile.krogerpay.viewmodel.PinEntryViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TwoFactorModalViewModel
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements AlertDialogClickListener so the max-attempts dialog's button reaches onClick, and
 * FingerprintSigninFragment.ResultListener so the fingerprint dialog can report its outcome back
 * here.
 */
class TaltelinPayPinEntryFragment :
    AbstractFragment(),
    AlertDialogFragment.AlertDialogClickListener,
    FingerprintSigninFragment.ResultListener {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /**
     * Scoped to the activity rather than this fragment, so its phone validation state is shared
     * with other screens in the same activity. Being lazy, it must not be read before injection
     * has filled viewModelFactory.
     */
    private val twoFactorModalViewModel: TwoFactorModalViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(TwoFactorModalViewModel::class.java)
    }

    /**
     * Also activity-scoped. Here it is only used to start device profiling on each resume.
     */
    private val paymentsViewModel: PaymentsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(PaymentsViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so its state survives view recreation but not removal of the
     * fragment.
     */
    private val pinEntryViewModel: PinEntryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PinEntryViewModel::class.java)
    }

    private val args: TaltelinPayPinEntryFragmentArgs by navArgs()
    /**
     * True means the PIN is being set up. It is passed both to showInitialScreen and to every
     * checkPin call.
     */
    private val isEnrollment: Boolean by lazy {
        args.pinSetUp
    }

    /**
     * Filled by createMaxPinAttemptsAlertDialogFragment in onViewCreated and later passed as the
     * dialog body. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var maxPinAttemptsBody: String

    /**
     * Held in a field so the same instance can be removed and reattached around each delayed step.
     */
    private val pinLockListener: PinLockListener = object : PinLockListener {
        override fun onEmpty() {}
        // Announces only the digit count, never the digits. For example, after the third digit the
        // count 3 is formatted into the accessibility string.
        override fun onPinChange(pinLength: Int, intermediatePin: String) {
            AccessibilityUtil.announcementNow(
                activity,
                resources.getString(R.string.taltelin_pay_pin_entry_accessibility, pinLength.toString())
            )
        }

        // The full PIN and mode go to the view model, and the verdict returns as a
        // PinEntryNavEvent handled in registerObservers.
        override fun onComplete(pin: String) {
            pinEntryViewModel.checkPin(pin, isEnrollment)
        }
    }

    override fun getAnalyticsFeatureName(): String
        = "taltelin pay"
    override fun getAnalyticsPageName(): String
        = "app:krogerpay:pin"
    override fun getLayoutId(): Int
        = R.layout.fragment_taltelin_pay_pin_entry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the view model is asked for its initial screen, whose
        // reply arrives as a navigation event.
        registerObservers()

        pinEntryViewModel.sendInitAppAnalytic()
        pinEntryViewModel.showInitialScreen(isEnrollment)
        requireView().findViewById<PinLockView>(R.id.pin_lock_view)
            .attachIndicatorDots(requireView().findViewById<IndicatorDots>(R.id.pin_indicator_dots))
        requireView().findViewById<PinLockView>(R.id.pin_lock_view).setPinLockListener(pinLockListener)
        // Built once per view and reused for every max-attempts alert. This call also fills
        // maxPinAttemptsBody.
        maxPinAttemptsAlertDialogFragment = createMaxPinAttemptsAlertDialogFragment()
    }

    override fun onResume() {
        super.onResume()
        paymentsViewModel.performDeviceProfiling()
    }

    override fun onPause() {
        super.onPause()

        // The dialog is null unless the alert is showing, so this only closes an open alert.
        maxPinAttemptsAlertDialogFragment.dialog?.dismiss()
        // Navigating away also pauses this fragment, which is why both validation branches tell
        // the view model before they navigate.
        popToLoginIfExistAndNotOnNavigateToNextScreen()
    }

    private fun registerObservers() {
        // An event is acted on only when get() returns non-null. Each event type maps to exactly
        // one handler.
        pinEntryViewModel.pinEntryNavigation.observe(viewLifecycleOwner, Observer {
            it.get()?.apply {
                when (this) {
                    is PinEntryNavEvent.FingerPrintEnrollment -> showEnrollmentForFingerprint()
                    is PinEntryNavEvent.FingerPrintAuth -> showFingerprintAuth()
                    is PinEntryNavEvent.CreatePin -> showCreatePinScreen(this.isNewUser)
                    is PinEntryNavEvent.EnterPin -> showEnterPinScreen()
                    is PinEntryNavEvent.PinSuccess -> pinEnteredSuccessfully()
                    is PinEntryNavEvent.PinMismatch -> showMismatchedPinScreen()
                    is PinEntryNavEvent.PinReEnter -> showReenterPinScreen()
                    is PinEntryNavEvent.WrongPinAlert -> showWrongPinAlert()
                    is PinEntryNavEvent.MaxAttemptAlert -> showMaxAttemptsExceededAlert()
                }
            }
        })

        twoFactorModalViewModel.phoneValidationState.observe(viewLifecycleOwner, Observer {
            it.get()?.let { state ->
                when (state) {
                    // Validated phone: the flow continues to nextAction.
                    TwoFactorModalViewModel.PhoneNumberValidationState.VALIDATED -> {
                        pinEntryViewModel.onNavigateToNextScreen()
                        findNavController().navigate(TaltelinPayPinEntryFragmentDirections.nextAction())
                    }
                    // Unvalidated phone: the two-factor prompt is shown instead. Any other state
                    // leaves the screen unchanged.
                    TwoFactorModalViewModel.PhoneNumberValidationState.NOT_VALIDATED -> {
                        pinEntryViewModel.onNavigateToNextScreen()
                        findNavController().navigate(R.id.two_factor_prompt_destination)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        })
    }

    /**
     * popBackStack with inclusive false returns to the login destination and keeps it on the
     * stack. This happens only when the view model's onPauseShouldPopBack flag is set.
     */
    private fun popToLoginIfExistAndNotOnNavigateToNextScreen() {
        if (pinEntryViewModel.onPauseShouldPopBack) {
            findNavController().popBackStack(R.id.taltelin_pay_login_destination, false)
        }
    }

    /**
     * Wrong PIN: after the pause the pad is cleared and a snackbar is shown. The listener is then
     * reattached so the user can try again.
     */
    private fun showWrongPinAlert() {
        unregisterPinListener()
        addDelay {
            requireView().findViewById<PinLockView>(R.id.pin_lock_view).resetPinLockView()
            // view is null once the view is gone, in which case the snackbar is skipped.
            view?.let {
                errorMessenger.showSnackbar(
                    it,
                    R.string.wrong_pin_message,
                    analyticsFeatureName,
                    analyticsPageName,
                    ErrorEventConstants.NO_SERVICE,
                    0,
                    "account"
                )
            }
            registerPinListener()
        }
    }

    /**
     * Max attempts: the pad is cleared and the alert is shown, and the listener is still
     * reattached afterwards.
     */
    private fun showMaxAttemptsExceededAlert() {
        unregisterPinListener()
        addDelay {
            requireView().findViewById<PinLockView>(R.id.pin_lock_view).resetPinLockView()
            showMaxPinAttemptsAlertDialog()
            registerPinListener()
        }
    }

    /**
     * Mismatch during setup: the title returns to the create prompt, so the user starts the
     * two-step entry over.
     */
    private fun showMismatchedPinScreen() {
        unregisterPinListener()
        addDelay {
            requireView().findViewById<PinLockView>(R.id.pin_lock_view).resetPinLockView()
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).setText(R.string.create_a_pin_to_use_taltelin_pay)
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).contentDescription =
                resources.getString(R.string.create_a_pin_to_use_taltelin_pay_accessibility)
            view?.let {
                errorMessenger.showSnackbar(
                    it,
                    R.string.your_pin_mismatch,
                    analyticsFeatureName,
                    analyticsPageName,
                    ErrorEventConstants.NO_SERVICE,
                    0,
                    "account"
                )
            }
            registerPinListener()
        }
    }

    /**
     * isNewUser only chooses the wording. In the else branch the content description reuses the
     * visible string rather than a separate accessibility string.
     */
    private fun showCreatePinScreen(isNewUser: Boolean) {
        if (isNewUser) {
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).setText(R.string.create_a_pin_to_use_taltelin_pay)
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).contentDescription =
                resources.getString(R.string.create_a_pin_to_use_taltelin_pay_accessibility)
        } else {
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).setText(R.string.enter_new_pin_for_taltelin_pay)
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).contentDescription =
                resources.getString(R.string.enter_new_pin_for_taltelin_pay)
        }
    }

    private fun showEnterPinScreen() {
        requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).setText(R.string.enter_your_pin_to_use_taltelin_pay)
        requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).contentDescription =
            resources.getString(R.string.enter_your_pin_to_use_taltelin_pay_accessibility)
    }

    /**
     * The announcement comes after the listener is reattached, so the pad already accepts input
     * when the prompt is spoken.
     */
    private fun showReenterPinScreen() {
        unregisterPinListener()
        addDelay {
            requireView().findViewById<PinLockView>(R.id.pin_lock_view).resetPinLockView()
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).setText(R.string.re_enter_your_pin)
            requireView().findViewById<TextView>(R.id.taltelin_pay_pin_title).contentDescription =
                resources.getString(R.string.re_enter_your_pin_accessibility)
            registerPinListener()
            AccessibilityUtil.announcementNow(activity, resources.getString(R.string.re_enter_your_pin_accessibility))
        }
    }

    /**
     * Launched in the fragment's lifecycleScope rather than the view's, so it is tied to the
     * fragment lifecycle. It ends by requesting the validation state, and the reply is handled by
     * the phoneValidationState observer.
     */
    private fun pinEnteredSuccessfully(): Job = lifecycleScope.launch {
        unregisterPinListener()
        delayPin()
        GUIUtil.hideSoftKeyboard(view)
        requireView().findViewById<PinLockView>(R.id.pin_lock_view).resetPinLockView()
        twoFactorModalViewModel.checkPhoneNumberValidationState()
    }

    /**
     * requestCode and which are ignored, so any button on any dialog that uses this listener opens
     * the create-PIN flow. Here only the max-attempts dialog registers it.
     */
    override fun onClick(requestCode: Int, which: Int) {
        findNavController().navigate(TaltelinPayPinEntryFragmentDirections.toCreatePinFlow())
    }

    /**
     * Assigned in onViewCreated. It is rebuilt each time the view is created.
     */
    lateinit var maxPinAttemptsAlertDialogFragment: AlertDialogFragment

    /**
     * fragmentManager is null when the fragment is not attached, and then no alert is shown.
     */
    private fun showMaxPinAttemptsAlertDialog() {
        fragmentManager?.let {
            errorMessenger.showAlertDialog(
                maxPinAttemptsAlertDialogFragment,
                it,
                "AlertDialogWithListener",
                maxPinAttemptsBody,
                analyticsFeatureName,
                analyticsPageName,
                ErrorEventConstants.NO_SERVICE,
                "account"
            )
        }
    }

    /**
     * Not cancelable, so the dialog closes only through its button, which reaches onClick with
     * REQUEST_CODE_ALERT_DIALOG.
     */
    private fun createMaxPinAttemptsAlertDialogFragment(): AlertDialogFragment {
        val title = getString(R.string.pin_entry_exceeded_title)
        maxPinAttemptsBody = getString(R.string.pin_entry_exceeded_message)
        val positiveButtonText = getString(R.string.common_ok_got_it)

        return AlertDialogFragment.alertDialogFragment(positiveButtonText, maxPinAttemptsBody)
            .withTitle(title)
            .withClickListener(this, REQUEST_CODE_ALERT_DIALOG)
            .withCancelable(false)
            .build()
    }

    /**
     * An existing fragment with the "FingerprintFragment" tag blocks a second dialog. A repeated
     * FingerPrintAuth event therefore shows only one prompt.
     */
    private fun showFingerprintAuth() {
        FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment")
            ?: run {
                val fingerprintDisplay = FingerprintDisplay(
                    getString(R.string.fingerprint_taltelin_pay_pin_title),
                    getString(R.string.fingerprint_auth_message),
                    getString(R.string.fingerprint_cancel),
                    getString(R.string.taltelin_pay_fingerprint_touch_sensor_lockout)
                )
                FingerprintSigninFragment.build(
                    FingerprintSigninFragment.FingerPrintSignInMode.AUTHORIZE,
                    this,
                    fingerprintDisplay
                )
                    .show(requireFragmentManager(), "FingerprintFragment")
            }
    }

    /**
     * Same duplicate check as showFingerprintAuth, but in ENROLL mode with the enrollment message.
     */
    private fun showEnrollmentForFingerprint() {
        FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment")
            ?: run {
                val fingerprintDisplay = FingerprintDisplay(
                    getString(R.string.fingerprint_taltelin_pay_pin_title),
                    getString(R.string.fingerprint_taltelin_pay_pin_enroll_message),
                    getString(R.string.fingerprint_cancel),
                    getString(R.string.taltelin_pay_fingerprint_touch_sensor_lockout)
                )
                FingerprintSigninFragment.build(
                    FingerprintSigninFragment.FingerPrintSignInMode.ENROLL,
                    this,
                    fingerprintDisplay
                )
                    .show(requireFragmentManager(), "FingerprintFragment")
            }
    }

    /**
     * Fingerprint success takes the same path as a correct PIN.
     */
    override fun onAuthSucceeded() {
        pinEnteredSuccessfully()
    }

    /**
     * Finishing enrollment is also treated as a successful PIN.
     */
    override fun onEnrollSucceeded() {
        pinEnteredSuccessfully()
    }

    /**
     * An unrecognised finger triggers nothing here.
     */
    override fun onFingerprintInvalid() {}

    /**
     * The view model decides what follows a dismissed enrollment and reports it as a navigation
     * event.
     */
    override fun onEnrollDismissed() {
        pinEntryViewModel.onFingerprintEnrollmentDismissed()
    }

    private fun unregisterPinListener() {
        // A null listener stops PIN callbacks until registerPinListener runs.
        requireView().findViewById<PinLockView>(R.id.pin_lock_view).setPinLockListener(null)
    }

    private fun registerPinListener() {
        requireView().findViewById<PinLockView>(R.id.pin_lock_view).setPinLockListener(pinLockListener)
    }

    companion object {
        /**
         * The request code passed to the max-attempts dialog. onClick does not inspect it.
         */
        private const val REQUEST_CODE_ALERT_DIALOG = 0
        const val FRAGMENT_TAG = "TaltelinPayPinEntryFragment"
        /**
         * One pause length is shared by addDelay and the coroutine delayPin.
         */
        private const val PIN_DELAY_MILLIS = 400L
    }

    /**
     * Suspends for PIN_DELAY_MILLIS and does not block the main thread.
     */
    internal suspend fun delayPin() {
        delay(PIN_DELAY_MILLIS)
    }

    /**
     * The action runs on the main thread about 400 ms later, unless the view is destroyed first.
     */
    private fun addDelay(actionShowAfterDelay: () -> Unit) {
        // The job belongs to the view's lifecycle, so this may only be called while the view
        // exists.
        viewLifecycleOwner.lifecycleScope.launch {
            delayPin()
            actionShowAfterDelay()
        }
    }
}
