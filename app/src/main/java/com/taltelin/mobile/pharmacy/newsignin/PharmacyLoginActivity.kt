/*
 * Runs the pharmacy sign-in flow: it puts the login form in the "Primary" container and then swaps
 * in the security question, locked-account or login fragments as the flow moves on. The view model
 * drives everything through two LiveData streams of Event-wrapped NavigateEvent and NotifyEvent
 * values, which initObservers hands to routeNavigate and routeNotify. Fingerprint dialog callbacks
 * and the forgot-password activity result go back into the view model, which then emits the next
 * event. onCreate must configure the view model from the intent extras before any fragment is
 * added, and observers are registered last.
 */
package com.taltelin.mobile.pharmacy.newsignin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment.FingerPrintSignInMode
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment.ResultListener
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.fingerprint.domain.FingerprintDisplay
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.common.SimpleAlertDialog
import com.taltelin.mobile.pharmacy.common.SimpleAlertDialog.SimpleAlertDialogHost
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginViewModel.NavigateEvent
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginViewModel.NotifyEvent
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.ui.ForgotPasswordViewModel
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.exhaustive
import com.taltelin.mobile.util.log.Log

import javax.inject.Inject

import kotlin.jvm.JvmStatic

/**
 * Pharmacy sign-in screen. Hosts the PharmacyLoginFragment, the
 * PharmacyLoginSecurityQuestionFragment and the locked-account screens.
 */
class PharmacyLoginActivity : BasePharmacyFragmentActivity(), ResultListener {

    /**
     * Used only by navigateToEnrollment to bannerize the dashboard URL; the FAQ link and dialog
     * text use taltelinContext instead.
     */
    @Inject
    lateinit var banner: TaltelinBanner

    /**
     * Must be injected before viewModel is first read, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Decides whether the fingerprint dialog is offered, in AUTHORIZE mode on first launch and in
     * ENROLL mode after a password sign-in.
     */
    @Inject
    lateinit var fingerprintSignInManager: FingerprintSigninManager

    /**
     * Lazy and scoped to this activity through ViewModelProviders, so the same instance survives
     * configuration changes and its state is kept across recreation.
     */
    private val viewModel: PharmacyLoginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PharmacyLoginViewModel::class.java)
    }

    /**
     * Written only by navigateToLockedScreen and holds the locked fragment most recently shown.
     */
    private var pharmacyNewLockedFragment: PharmacyNewLockedFragment? = null

    /**
     * Each read looks the fragment up by tag and returns the attached instance if there is one;
     * otherwise it builds a new, unattached instance, so two reads before the fragment is added
     * return different objects.
     */
    private val pharmacyLoginFragment: PharmacyLoginFragment
        get() {
            var fragment =
                    FragmentHelper.getFragmentByTag(
                            this,
                            "PharmacyLoginFragment") as? PharmacyLoginFragment

            // The lookup is null when the fragment has not been added yet or the tagged fragment
            // is of another type.
            if (fragment == null) {
                fragment = PharmacyLoginFragment.build()
            }

            return fragment
        }

    /**
     * Follows the same lookup-or-build pattern as pharmacyLoginFragment, using the
     * "SecurityQuestionFrag" tag.
     */
    private val pharmacyLoginSecurityQuestionFragment: PharmacyLoginSecurityQuestionFragment
        get() {
            var fragment =
                    FragmentHelper.getFragmentByTag(
                            this,
                            "SecurityQuestionFrag") as? PharmacyLoginSecurityQuestionFragment

            if (null == fragment) {
                fragment = PharmacyLoginSecurityQuestionFragment.build()
            }

            return fragment
        }

    /**
     * Returns a {@link String} representing the name of the feature this fragment is related to for
     * analytic tracking purposes.
     */
    override fun getFragmentAnalyticsFeatureName(): String? {
        // If the login fragment is not attached, this builds a throwaway instance just to read the
        // feature name.
        return pharmacyLoginFragment.getAnalyticsFeatureName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is launched without extras, configure is skipped and the view model
        // keeps its defaults.
        intent.extras?.let {
            viewModel.configure(it)
        }

        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment, so adding it again would stack a duplicate, and the fingerprint prompt is not
        // shown again.
        if (savedInstanceState == null) {
            addFragmentLogin()
            checkIfFingerPrintIsEnabled()
        } else {
            // A restored fingerprint dialog has lost its listener; it reports to this activity.
            (FragmentHelper.getFragmentByTag(this, "FingerprintFragment") as? FingerprintSigninFragment)
                ?.setResultsListener(this)
        }

        // The title is set on every creation, because a restored activity does not keep it.
        setTitle(R.string.action_bar_pharmacy_new_login_home_screen)
        // Registered after the fragment setup, so the routing methods can replace the container
        // contents.
        initObservers()
    }

    /**
     * With the drawer closed, back never pops fragments; it always leaves for the pharmacy landing
     * page, even from the security question or locked screens.
     */
    override fun onBackPressed() {
        if (isNavigationDrawerOpen) {
            super.onBackPressed()
        } else {
            navigateToPharmacyLandingPage()
        }
    }

    /**
     * Adds the PharmacyLoginFragment to the view.
     */
    private fun addFragmentLogin() {
        // The init analytics fire only here, that is, once per fresh activity and not on
        // recreation.
        viewModel.sendAnalyticsForNewLoginInit()
        FragmentHelper.addFragmentToActivity(this, pharmacyLoginFragment, FRAGMENT_CONTAINER_NAME)
    }

    /**
     * Both checks must pass: the view model's fingerprint setting and the manager's decision to
     * try pharmacy authentication.
     */
    private fun checkIfFingerPrintIsEnabled() {
        if (viewModel.isFingerprintEnabled()) {
            if (fingerprintSignInManager.shouldTryPharmacyAuthenticate()) {
                val fragment =
                        FingerprintSigninFragment.build(
                                FingerPrintSignInMode.AUTHORIZE,
                                this,
                                null)
                // The "FingerprintFragment" tag is the key onCreate and
                // navigateToFingerPrintValidation use to find this dialog.
                fragment.show(supportFragmentManager, "FingerprintFragment")
            }
        }
    }

    fun initObservers() {

        // Observing with the activity as lifecycle owner means events are delivered only while it
        // is started; a null event, or a null from get(), is ignored.
        viewModel.navigateEvents.observe(this, object : Observer<Event<PharmacyLoginViewModel.NavigateEvent>> {
            override fun onChanged(event: Event<PharmacyLoginViewModel.NavigateEvent>?) {
                event?.get()?.let {
                    routeNavigate(it)
                }
            }
        })

        // Same pattern as navigateEvents, but for messages, dialogs and locked screens instead of
        // screen changes.
        viewModel.notifyEvents.observe(this, object : Observer<Event<PharmacyLoginViewModel.NotifyEvent>> {
            override fun onChanged(event: Event<PharmacyLoginViewModel.NotifyEvent>?) {
                event?.get()?.let {
                    routeNotify(it)
                }
            }
        })
    }

    /**
     * Bannerizes the pharmacy FAQ url with the current Taltelin context.
     *
     * @return The bannerized url
     */
    private fun bannerizeUrl(): String {
        // Builds the FAQ link that the "not linked to pharmacy" dialog opens when OK is pressed.
        val applicationContext: Context = applicationContext
        val bannerResponse = taltelinContext

        return BannerizeHelper.bannerize(
                applicationContext,
                R.string.faq_pharmacy_url_banner_myprescriptions,
                bannerResponse)
    }

    /**
     * Forwards the fingerprint result to the view model, which picks the next NavigateEvent or
     * NotifyEvent.
     */
    override fun onAuthSucceeded() {
        viewModel.onFingerprintSucceeded()
    }

    /**
     * A rejected fingerprint leaves the dialog with the user, so the activity does nothing.
     */
    override fun onFingerprintInvalid() {
        // Nothing to do here.
    }

    override fun onEnrollSucceeded() {
        viewModel.onFingerprintEnrollmentSucceeded()
    }

    /**
     * The view model decides what follows a dismissed enrollment dialog.
     */
    override fun onEnrollDismissed() {
        viewModel.onFingerprintEnrollmentDismissed()
    }

    //region Handling different routing of views
    private fun handleSecurityQuestionNavigation() {
        // This only asks the view model; the fragment swap happens later, when it emits
        // NavigateEvent.SecurityQuestion.
        viewModel.routeToSecurityQuestion()
    }

    /**
     * Enrollment is offered only when fingerprint is enabled, the manager wants to enroll and no
     * fingerprint dialog is already showing. For example, with an authorize dialog still tagged
     * "FingerprintFragment", the user goes straight on to the security question instead of seeing
     * a second dialog.
     */
    private fun navigateToFingerPrintValidation() {
        if (viewModel.isFingerprintEnabled()) {
            if (fingerprintSignInManager.shouldTryToEnrollPharmacy()
                    && FragmentHelper.getFragmentByTag(this, "FingerprintFragment") == null) {
                // The custom message is the only display field set, so the pharmacy enroll text
                // replaces the default prompt.
                val fingerPrintDisplay = FingerprintDisplay()
                fingerPrintDisplay.message = getString(R.string.fingerprint_enroll_message_pharmacy)
                val fragment = FingerprintSigninFragment.build(
                        FingerPrintSignInMode.ENROLL,
                        this,
                        fingerPrintDisplay)
                fragment.show(supportFragmentManager, "FingerprintFragment")
            } else {
                handleSecurityQuestionNavigation()
            }
        } else {
            handleSecurityQuestionNavigation()
        }
    }

    /**
     * Takes user back to pharmacy landing page.
     */
    private fun navigateToPharmacyLandingPage() {
        // finish runs before startActivity; both calls still take effect, because finish only
        // schedules the activity to close.
        Log.d(TAG, "Returning to Pharmacy Landing Page")
        finish()
        startActivity(PharmacyHomeActivity.buildPharmacyHomeActivityFromHome(applicationContext))
    }

    /**
     * Takes user back to pharmacy landing page.
     */
    private fun navigateToPharmacyLandingPageFromHomeScreen() {
        // Same as navigateToPharmacyLandingPage, without the log line.
        finish()
        startActivity(PharmacyHomeActivity.buildPharmacyHomeActivityFromHome(applicationContext))
    }

    /**
     * Navigates to the application landing page.
     */
    private fun navigateToApplicationLandingPage() {
        // Starts the home activity before finishing, the reverse order of the pharmacy landing
        // helpers.
        Log.d(TAG, "Returning to Application Landing Page")
        startActivity(
                HomeActivity.buildHomeActivityIntent(applicationContext))
        finish()
    }

    private fun navigateToPharmacySignIn() {
        // State is flushed before the swap, so the returning form does not show stale input from
        // an earlier attempt.
        viewModel.flushSignInState()
        FragmentHelper.replaceFragmentInActivity(this, pharmacyLoginFragment, FRAGMENT_CONTAINER_NAME)
    }

    /**
     * Navigates to the security question fragment.
     */
    private fun navigateToSecurityQuestion() {
        // Flushing first clears any previous answer; analytics are sent only after the fragment
        // has been replaced.
        viewModel.flushSecurityQuestionState()
        FragmentHelper.replaceFragmentInActivity(
                this,
                pharmacyLoginSecurityQuestionFragment,
                FRAGMENT_CONTAINER_NAME)

        viewModel.sendAnalyticsForSecurityQuestionsInit()
    }

    private fun navigateToLockedScreen(lockedMessage: String, lockedAccount: String) {
        // Any unrecognised lockedAccount value falls back to the temporarily-unlocked screen
        // rather than failing.
        pharmacyNewLockedFragment = when (lockedAccount) {
            PHARMACY_ACCOUNT ->
                PharmacyNewLockedFragment.buildFragmentForPharmacyAccountLocked(
                        lockedMessage)
            PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT ->
                PharmacyNewLockedFragment.buildFragmentForPharmacyAccountTemporarilyUnlocked(
                        lockedMessage)
            BANNER_ACCOUNT ->
                PharmacyNewLockedFragment.buildFragmentForBannerAccountLocked(lockedMessage)
            else ->
                PharmacyNewLockedFragment.buildFragmentForPharmacyAccountTemporarilyUnlocked(
                        lockedMessage)
        }

        // The container's current fragment is replaced, so the login or security question fragment
        // is removed.
        FragmentHelper.replaceFragmentInActivity(
                this,
                pharmacyNewLockedFragment,
                FRAGMENT_CONTAINER_NAME)
    }

    /**
     * This one-off dialog uses TAG_ALERT_DIALOG instead of the SimpleAlertDialog helpers.
     */
    private fun navigateToFingerPrintAlertDialog() {
        AlertDialogFragment
                .alertDialogFragment(
                        getString(R.string.fingerprint_use_password),
                        getString(R.string.fingerprint_manager_cred_errors))
                .build()
                .show(supportFragmentManager, TAG_ALERT_DIALOG)
    }

    /**
     * Unlike the other locked screens, the message comes from a fixed resource and not from the
     * event.
     */
    private fun navigateToPharmacyAccountLockedScreen() {
        val pharmacyLockedMessage =
                getString(R.string.pharmacy_locked_security_questions)

        navigateToLockedScreen(pharmacyLockedMessage, PHARMACY_ACCOUNT)
    }

    private fun navigateToBannerAccountLockedScreen(userMessage: String) {
        navigateToLockedScreen(userMessage, BANNER_ACCOUNT)
    }

    private fun navigateToPharmacyAccountTemporarilyUnlockedScreen(userMessage: String) {
        navigateToLockedScreen(userMessage, PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT)
    }

    private fun navigateToForgotPasswordNative(emailAddress: String?) {
        // A null email becomes an empty string, so the forgot-password screen always gets a value.
        val intent = ForgotPasswordViewModel.buildForgotPasswordActivityIntent(this, emailAddress ?: "")
        // Marks the forgot-password screen as opened from here; its result comes back to
        // onActivityResult under FORGOT_PASSWORD_REQUEST.
        intent.putExtra(INTENT_FROM_PHARMACY_LOGIN_PAGE, true)
        // The request code is what onActivityResult checks before reading the reset extras.
        startActivityForResult(intent, FORGOT_PASSWORD_REQUEST)
    }

    private fun navigateToEnrollment() {
        val pharmacyLinkingWebpage =
                resources.getString(R.string.pharmacy_url_v1_dashboard)
        // The dashboard URL is bannerized with the injected banner before it opens in a browser
        // intent.
        val bannerizedSiteUrl =
                BannerizeHelper.bannerizeUrl(pharmacyLinkingWebpage, banner)
        startActivity(
                IntentUtil.buildIntentForOpeningWebpage(Uri.parse(bannerizedSiteUrl).toString()))
    }
    //endregion

    //region Display specific information
    private fun showAccountNotLinkedToPharmacy() {
        // The positive button opens the bannerized FAQ link through HandleAlertLinkOnOK instead of
        // just dismissing.
        showAlertDialog(
                R.string.pharmacy_no_pharmacy_linked_title_text,
                R.string.pharmacy_no_pharmacy_linked_text,
                HandleAlertLinkOnOK(bannerizeUrl()))
    }

    /**
     * Only the message is bannerized, not the title. With no handler, both buttons simply dismiss
     * through HandleAlertDismiss.
     */
    fun showAlertDialog(
            titleId: Int,
            messageId: Int,
            handler: SimpleAlertDialogHost? = null) {

        val message = bannerizeText(getString(messageId))

        val dialog = SimpleAlertDialog().apply {
            host = handler ?: HandleAlertDismiss()
        }

        // The two zeros are passed for both button labels, so the helper's own defaults decide the
        // button text.
        dialog
                .buildTwoButtonDialog(this, titleId, message, 0, 0)
                .show()
    }

    private fun showPatientProfileServiceErrorDialog() {
        // Retry asks the view model to load the profiles again. Try-later hides the progress
        // dialog and finishes the activity, leaving sign-in entirely.
        val dialog = AlertDialog.Builder(this)
                .setMessage(
                        resources.getString(
                                R.string
                                        .pharmacy_sign_in_patient_profile_service_call_failed_title_text))
                .setPositiveButton(
                        resources.getString(
                                R.string.pharmacy_sign_in_patient_profile_service_call_retry_text),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                viewModel.callLoadProfiles()
                            }
                        })
                .setNegativeButton(
                        resources.getString(
                                R.string
                                        .pharmacy_sign_in_patient_profile_service_call_failed_try_later_text),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                hideProgressDialog()
                                finish()
                            }
                        })
                .create()
        dialog.show()
    }

    private fun showMessageWithOK(
            titleId: Int,
            message: String,
            handler: SimpleAlertDialogHost? = null) {
        // The full message text is written to the debug log.
        Log.d(TAG, "ShowMessageWithOK:$message")

        val dialog = SimpleAlertDialog().apply {
            host = handler ?: HandleAlertDismiss()
        }

        // The single OK button goes to the host, which dismisses unless a handler was given.
        dialog.buildOneButtonDialog(this, titleId, message, R.string.common_ok).show()
    }
    //endregion

    private fun bannerizeText(unbannerizedText: String): String {
        // Bannerizes with the current taltelinContext, so the text follows the active banner.
        val bannerResponse = taltelinContext
        return BannerizeHelper.bannerize(unbannerizedText, bannerResponse)
    }

    private fun displayMessage(message: String) {
        GUIUtil.displayMessage(this, message)
    }

    /**
     * This currently shows the same plain message as displayMessage.
     */
    private fun displayExceptionMessage(message: String) {
        GUIUtil.displayMessage(this, message)
    }

    /**
     * Also used for TechnicalDifficulties, so both cases appear identically.
     */
    private fun showInvalidCredentials(userMessage: String) {
        displayMessage(userMessage)
    }

    private fun showAccessibilityAnnouncement(@StringRes messageId: Int) {
        // The announcement is attached to the root content view, so it is read out whichever
        // fragment is showing.
        AccessibilityUtil.announcement(findViewById(android.R.id.content), getString(messageId))
    }

    // region UI Router
    private fun routeNavigate(destination: NavigateEvent) {
        // Only the event's simple class name is logged, not its fields such as emailAddress.
        Log.d(TAG, "routeUserTo:" + destination.javaClass.simpleName)

        // The when is an expression through .exhaustive, so a NavigateEvent subtype without a
        // branch fails to compile.
        when(destination) {
            is NavigateEvent.Back ->
                onBackPressed()
            is NavigateEvent.SecurityQuestion ->
                navigateToSecurityQuestion()
            is NavigateEvent.PharmacyLanding ->
                navigateToPharmacyLandingPage()
            is NavigateEvent.PharmacyHomeLanding ->
                navigateToPharmacyLandingPageFromHomeScreen()
            is NavigateEvent.ApplicationLanding ->
                navigateToApplicationLandingPage()
            is NavigateEvent.PharmacyLoginSignInForm ->
                navigateToPharmacySignIn()
            is NavigateEvent.ForgotPasswordNative ->
                navigateToForgotPasswordNative(destination.emailAddress)
            is NavigateEvent.FingerPrintEnrollment ->
                navigateToFingerPrintValidation()
            is NavigateEvent.PharmacyEnrollment ->
                navigateToEnrollment()
        }.exhaustive
    }

    /**
     * Router for incoming UI events.
     */
    private fun routeNotify(notify: NotifyEvent) {
        // Log text says routeUserTo as in routeNavigate, but here the simple class name is of a
        // NotifyEvent.
        Log.d(TAG, "routeUserTo:" + notify.javaClass.simpleName)

        // Some notify events also change screens: the three locked-account events replace the
        // container fragment.
        when (notify) {
            is NotifyEvent.AccessibilityAnnouncement ->
                showAccessibilityAnnouncement(notify.messageId)
            is NotifyEvent.DisplayMessage ->
                displayMessage(notify.messageText)
            is NotifyEvent.DisplayExceptionMessage ->
                displayExceptionMessage(notify.messageText)
            is NotifyEvent.HideProgressDialog ->
                hideProgressDialog()
            is NotifyEvent.ShowProgressDialog ->
                showProgressDialog(notify.messageId)
            is NotifyEvent.AccountNotLinkedToPharmacy ->
                showAccountNotLinkedToPharmacy()
            is NotifyEvent.AlertDialog ->
                showAlertDialog(notify.tittleId, notify.messageId)
            is NotifyEvent.PatientProfileServiceErrorDialog ->
                showPatientProfileServiceErrorDialog()
            is NotifyEvent.BannerAccountLocked ->
                navigateToBannerAccountLockedScreen(notify.messageText)
            is NotifyEvent.PharmacyAccountLocked ->
                navigateToPharmacyAccountLockedScreen()
            is NotifyEvent.PharmacyAccountTemporarilyUnlocked ->
                navigateToPharmacyAccountTemporarilyUnlockedScreen(notify.messageText)
            is NotifyEvent.FingerPrintErrorAlert ->
                navigateToFingerPrintAlertDialog()
            is NotifyEvent.ShowMessageWithOk -> {
                // No handler is passed, so OK just dismisses.
                showMessageWithOK(notify.titleId, notify.message)
            }
            is NotifyEvent.InvalidCredentials ->
                showInvalidCredentials(notify.messageText)
            is NotifyEvent.TechnicalDifficulties ->
                showInvalidCredentials(notify.messageText)
        }.exhaustive
    }
    // endregion

    // region Activity mangement
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the forgot-password request is handled; other request codes get only the superclass
        // behaviour.
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "OnActivityResult: $requestCode $resultCode")
        if (requestCode == FORGOT_PASSWORD_REQUEST) {
            when (resultCode) {
                RESULT_OK -> {
                    // The email is pushed only if the success-message extra is present; for
                    // example, extras of ShowResetSuccessMessage=false and EmailAddress=a@b still
                    // set the email without a snackbar, while EmailAddress alone is ignored.
                    if (data != null && data.hasExtra("ShowResetSuccessMessage")) {
                        if (data.getBooleanExtra("ShowResetSuccessMessage", false)) {
                            // If the login fragment is not attached, the getter returns a fresh
                            // instance with no view, and no snackbar is shown.
                            pharmacyLoginFragment.view?.let {
                                Snackbar.make(it, R.string.password_reset_successful_message, Snackbar.LENGTH_LONG).show()
                            }
                        }
                        if (data.hasExtra("EmailAddress")) {
                            data.getStringExtra("EmailAddress")?.let {
                                viewModel.setUserEmailAddressAndFlush(it)
                            }
                        }
                    }
                    // The password is cleared on OK whatever the extras contain, and on cancel
                    // too; any other result code leaves it untouched.
                    viewModel.clearPassword()
                }
                Activity.RESULT_CANCELED -> {
                    viewModel.clearPassword()
                }
            }
        }
    }
    // endregion

    inner class HandleAlertLinkOnOK(val bannerizedUrl: String) : HandleAlertDismiss() {
        /**
         * The positive button opens the link without dismissing here; the negative button keeps
         * the inherited dismiss.
         */
        override fun alertButtonPositiveClick(dialog: DialogInterface, data: Bundle?) {
            startActivity(
                    IntentUtil.buildIntentForOpeningWebpage(Uri.parse(bannerizedUrl).toString())
            )
        }
    }

    /**
     * An open inner class, so subclasses can override one button and keep dismiss for the other;
     * being inner, it can use the activity's startActivity.
     */
    open inner class HandleAlertDismiss : SimpleAlertDialogHost {
        override fun alertButtonPositiveClick(dialog: DialogInterface, data: Bundle?) {
            dialog.dismiss()
        }

        override fun alertButtonNegativeClick(dialog: DialogInterface, data: Bundle?) {
            dialog.dismiss()
        }
    }

    companion object {
        // For use with one-off non-standard calls where we need an alertdialog.
        private const val TAG_ALERT_DIALOG = "ALERT_DIALOG"

        // Container tag the fragments are added under.
        private const val FRAGMENT_CONTAINER_NAME = "Primary"

        /**
         * Extra set by buildPharmacyLoginActivityFromHome and read through the view model's
         * configure call.
         */
        const val INTENT_FROM_HOME_PAGE = "INTENT_FROM_HOME_PAGE"
        /**
         * Extra added to the forgot-password intent to mark that it was opened from this screen.
         */
        const val INTENT_FROM_PHARMACY_LOGIN_PAGE = "INTENT_FROM_PHARMACY_LOGIN_PAGE"

        /**
         * These values select the locked-fragment builder in navigateToLockedScreen.
         */
        const val PHARMACY_ACCOUNT = "PHARMACY_ACCOUNT"
        const val PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT = "PHARMACY_TEMPORARILY_UNLOCKED_ACCOUNT"
        const val BANNER_ACCOUNT = "BANNER_ACCOUNT"
        /**
         * Request code that onActivityResult checks before reading the reset extras.
         */
        private const val FORGOT_PASSWORD_REQUEST = 1020

        /**
         * Log tag used by the debug lines in this activity.
         */
        const val TAG = "PharmacyLoginActivity"

        /**
         * Generates the intent for the PharmacyLoginActivity that should be called up by the
         * Home Page.
         */
        @JvmStatic
        fun buildPharmacyLoginActivityFromHome(context: Context?): Intent {
            // A nullable context is passed straight to the Intent constructor.
            val intent = Intent(context, PharmacyLoginActivity::class.java)

            // The flag reaches the view model through onCreate's configure(extras) call.
            intent.putExtra(INTENT_FROM_HOME_PAGE, true)

            return intent
        }

        /**
         * Helper method to generate the intent used to launch this activity
         *
         * @param context Activity context (This generally populated from a calling Activity)
         *
         * @return an instance of the new PharmacyLoginActivity intent
         */
        @JvmStatic
        fun buildPharmacyLoginFragmentActivity(context: Context): Intent {
            // Carries no extras, so onCreate skips viewModel.configure for this launch.
            return Intent(context, PharmacyLoginActivity::class.java)
        }
    }

}
