/*
 * Presents the sign-in form and hands each user action to an injected LoginContract.Presenter,
 * which checks the form, runs authentication and calls back through the LoginContract.View methods
 * implemented here. Text watchers trim the fields and ask the presenter to re-check the form. The
 * Done key, sign-in button, forgot-password link and Google button each start a flow. Results from
 * the forgot-password, Google sign-in and registration activities return through onActivityResult.
 * getUserProfile then fetches the customer profile in the lifecycle scope and sends each result
 * type either to the host activity or to an error message. The host activity must implement
 * LoginFragmentHost, and the presenter stays attached from onViewCreated until onDestroyView.
 */
package com.taltelin.mobile.user.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.crashlytics.android.Crashlytics
import com.dynatrace.android.agent.Dynatrace
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.EditTextTag
import com.taltelin.mobile.CrashlyticsConfigComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.profile.SignedInEvent
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.customer.profile.model.CustomerProfile
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.GetCustomerProfileResult
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.firebase.FirebaseProvider
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loading.CCPAUtil
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.registration.ui.RegistrationActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.app.GeneralUtil
import com.taltelin.mobile.welcome.WelcomeActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_login.*
import kotlinx.coroutines.launch

/**
 * Displays the user login form.
 */
class LoginFragment : AbstractFragment(), LoginContract.View,
        AlertDialogFragment.AlertDialogClickListener,
        FingerprintSigninFragment.ResultListener {

    /**
     * The presenter for this view.
     */
    @Inject
    lateinit var loginPresenter: LoginContract.Presenter

    /**
     * Fetches the customer profile after authentication; getUserProfile branches on the
     * GetCustomerProfileResult type it returns.
     */
    @Inject
    lateinit var customerProfileService: CustomerProfileService

    /**
     * Checked before the user is identified to Dynatrace; when it reports that the CCPA notice
     * should be displayed, no identification is sent.
     */
    @Inject
    internal lateinit var ccpaUtil: CCPAUtil

    /**
     * Receives the signed-in event and the alert-display scenario sent from this screen.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Supplies the web client id that onCreate passes to requestIdToken for Google sign-in.
     */
    @Inject
    lateinit var firebaseProvider: FirebaseProvider

    /**
     * Built in onCreate and null before that, so the Google button handler reaches it only through
     * null-aware calls.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Keeps the email field free of surrounding whitespace and control characters, then lets the
     * presenter re-check whether the form is complete.
     */
    private val emailTextWatcher = object : TextWatcherAdapter() {

        override fun afterTextChanged(editable: Editable) {
            val email = editable.toString().trim { it <= ' ' }
            // Rewrites only when trimming changed something; writing the text back fires this
            // watcher again, and that second pass finds nothing to trim, so it stops after one
            // round.
            if (editable.toString() != email) {
                login_email_field.text = email
                // Puts the cursor at the end of the replaced text.
                login_email_field.setSelection(email.length)
            }

            // Runs on every change, including the pass caused by the rewrite above, so a trimmed
            // edit notifies the presenter twice.
            loginPresenter.onEmailOrPasswordTextChanged()
        }
    }

    /**
     * Applies the same trimming to the password, so surrounding spaces cannot be part of a
     * password entered here.
     */
    private val passwordTextWatcher = object : TextWatcherAdapter() {

        override fun afterTextChanged(editable: Editable) {
            val password = editable.toString().trim { it <= ' ' }
            if (editable.toString() != password) {
                login_password_field.setText(password)
                // The password field is a composite view; the cursor is set on the inner EditText
                // found by its PASSWORD_INPUT tag.
                login_password_field.findViewWithTag<EditText>(EditTextTag.PASSWORD_INPUT).setSelection(password.length)
            }

            loginPresenter.onEmailOrPasswordTextChanged()
        }
    }

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Lets Done on the password keyboard submit, but only when the presenter reports the form
     * valid; Done is consumed either way, and any other action returns false so default handling
     * runs.
     */
    private val onEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (loginPresenter.isFormValid()) {
                    loginPresenter.onLoginButtonClick()
                }
                return true
            }
            return false
        }
    }

    /**
     * Set when the customer profile result reports that the banner's preferred store is missing,
     * so the user gets redirected to select a preferred store.
     */
    private var noPreferredStore = false
    /**
     * Set in onAttach and cleared in onDestroyView; calls go through ?. so a callback arriving
     * after the view is destroyed is dropped.
     */
    private var host: LoginFragmentHost? = null

    /**
     * Filled by Builder.create through setPreFillAccountLink before the fragment is shown, and
     * consumed once by onResume.
     */
    private var doCompleteSocialLink: Boolean = false
    private var emailAddressToLink: String? = null

    /**
     * Contract the containing activity must implement, used for the preferred-store redirect, the
     * post-login notification and signing out when the profile fetch fails.
     */
    interface LoginFragmentHost {

        fun onPreferredStoreRedirect()
        fun notifyUserLogin()
        fun signOutOnProfileFailed()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun updateActionBar() {
        (requireActivity() as AbstractFragmentActivity).setTitle(R.string.action_bar_sign_in)
    }

    /**
     * Turns a failed cast into an IllegalStateException naming both types, so an unsuitable host
     * fails at attach time instead of at the first callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = try {
            context as LoginFragmentHost
        } catch (ex: ClassCastException) {
            throw IllegalStateException(
                    "${LoginFragment::class.java.simpleName} requires its context to implement " +
                            "${LoginFragmentHost::class.java.simpleName}")
        }
    }

    /**
     * Requesting an ID token with the web client id is what gives getGoogleIdToken a token to
     * return later; requestEmail adds the address to the signed-in account.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(firebaseProvider.webClientId())
                .requestEmail()
                .build()

        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
    }

    /**
     * The Google button's look and visibility follow the presenter, and the header and message
     * labels pass through BannerizeHelper. The sign-in button starts disabled, and the presenter
     * is attached before any listener is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val showGoogleSignInButton = loginPresenter.doShowGoogleSignInButton()
        if (showGoogleSignInButton) {
            login_google_sign_in.setColorScheme(SignInButton.COLOR_DARK)
            login_google_sign_in.setSize(SignInButton.SIZE_WIDE)
            showGoogleSignInButton(true)
        } else {
            showGoogleSignInButton(false)
        }
        // Bannerize KDS labels
        login_header.text = BannerizeHelper.bannerize(login_header.text.toString(), taltelinContext)
        login_kds_success_message.messageLabel =
                BannerizeHelper.bannerize(login_kds_success_message.messageLabel, taltelinContext)
        login_kds_alert_message.messageLabel =
                BannerizeHelper.bannerize(login_kds_alert_message.messageLabel, taltelinContext)
        // Starts disabled; after text changes, the presenter can enable it through
        // toggleLoginButton.
        toggleLoginButton(false)

        // Logic + Analytics
        loginPresenter.attachView(this)

        // Registered after attachView, so every text change reaches a presenter that already holds
        // this view.
        login_email_field.addTextChangedListener(emailTextWatcher)
        login_password_field.addTextChangedListener(passwordTextWatcher)

        login_sign_in_button.setOnClickListener {
            loginPresenter.onLoginButtonClick()
        }

        view.findViewById<Button>(com.owensmarket.mobile.R.id.login_forgot_password).setOnClickListener {
            loginPresenter.onForgotPasswordLinkClick()
        }

        // Done on the password keyboard is routed to onEditorActionListener.
        login_password_field.setImeOptions(EditorInfo.IME_ACTION_DONE)
        login_password_field.setOnEditorActionListener(onEditorActionListener)

        login_google_sign_in.setOnClickListener {
            onGoogleSignInButtonClick()
        }
    }

    /**
     * Clears the flag before using it, so later returns to this screen do not repeat the link
     * prompt; nothing is shown if no email was passed.
     */
    override fun onResume() {
        super.onResume()
        if (doCompleteSocialLink) {
            doCompleteSocialLink = false
            val emailAddress = emailAddressToLink
            if (emailAddress != null) {
                login_email_field.text = emailAddress
                showUserFoundNotLinked(emailAddress)
            }
        }
    }

    /**
     * Detaches the presenter and drops the host so neither is called against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loginPresenter.detachView()
        host = null
    }

    /**
     * Dispatches by request code: forgot password (1020), Google sign-in, and the registration
     * flow with its two result codes. These are separate if blocks, and each pairs its own request
     * code with a result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1020: forgot password flow
        if (requestCode == 1020) {
            // A successful return may carry any mix of these extras; an absent extra leaves the
            // matching part of the form as it is.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // If forgot password activity is successful it will return password authentication and the email used
                if (data.hasExtra("Authenticated") && data.getBooleanExtra("Authenticated", false)) {
                    // The forgot-password flow can authenticate the user on its own, and login
                    // then completes without the password form.
                    loginPresenter.processSuccessfulLogin()
                }

                if (data.hasExtra("EmailAddress")) {
                    val email = data.getStringExtra("EmailAddress")
                    if (email != null) {
                        login_email_field.text = email
                    }
                }

                // The reset banner changes only when this extra is present; otherwise it keeps its
                // current visibility.
                if (data.hasExtra("ShowResetSuccessMessage")) {
                    if (data.getBooleanExtra("ShowResetSuccessMessage", false)) {
                        password_reset_success_message.visibility = View.VISIBLE
                    } else {
                        password_reset_success_message.visibility = View.GONE
                    }
                }
                // Clear the password field
                login_password_field.setText("")
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                // Clear the password field when the forgot password activity is cancelled
                login_password_field.setText("")
            }
        }

        // Only RESULT_OK is handled, so a cancelled account picker leaves the form unchanged; the
        // presenter receives the pending account task.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            loginPresenter.handleGoogleSignInResult(task)
        }

        // 1001: registration flow
        if (requestCode == RegistrationActivity.REQUEST_CODE_REGISTRATION_FLOW && resultCode == RESULT_CODE_REGISTRATION_LINK_ACCOUNT &&
                data != null && data.hasExtra("EXTRA_EMAIL_ADDRESS")
        ) {
            // Registration found an existing account to link, so the link prompt is shown for that
            // email.
            data.getStringExtra("EXTRA_EMAIL_ADDRESS")?.let {
                showUserFoundNotLinked(it)
            }
        }

        // Registration ended with a sign-in, so login finishes as if credentials had been
        // submitted here.
        if (requestCode == RegistrationActivity.REQUEST_CODE_REGISTRATION_FLOW &&
                resultCode == RESULT_CODE_REGISTRATION_LOGIN_SUCCESS) {
            loginPresenter.processSuccessfulLogin()
        }
    }

    /**
     * Opens registration pre-filled with the Google account's email and names; its result returns
     * to onActivityResult under the registration request code.
     */
    private fun openCreateAccountForGoogleSignIn(emailAddress: String, firstName: String, lastName: String) {
        startActivityForResult(
                RegistrationActivity.IntentBuilder(requireContext()).withGoogleSignInInformation(
                        emailAddress, firstName, lastName
                ).create(), RegistrationActivity.REQUEST_CODE_REGISTRATION_FLOW
        )
    }

    /**
     * Restores the Google button as the presenter decides. Only when a link or not-found message
     * is showing does it hide both messages and re-enable the email field that
     * showUserFoundNotLinked disabled.
     */
    override fun resetGoogleSignInFields() {
        val showGoogleSignInButton = loginPresenter.doShowGoogleSignInButton()

        showGoogleSignInButton(showGoogleSignInButton)
        if (login_kds_success_message.visibility == View.VISIBLE ||
                login_kds_alert_message.visibility == View.VISIBLE
        ) {
            login_kds_alert_message.gone()
            login_kds_success_message.gone()
            login_email_field.isEnabled = true
        }
    }

    /**
     * Fingerprint results from FingerprintSigninFragment are forwarded to the presenter.
     */
    override fun onAuthSucceeded() {
        loginPresenter.onFingerprintSucceeded()
    }

    override fun onFingerprintInvalid() {
    }

    override fun onEnrollSucceeded() {
        loginPresenter.onFingerprintEnrollmentSucceeded()
    }

    override fun onEnrollDismissed() {
        loginPresenter.onFingerprintEnrollmentDismissed()
    }

    private fun onPreferredStoreRedirect() {
        host?.onPreferredStoreRedirect()
    }

    /**
     * Clears the stored OAuth tokens before the host signs out, so tokens from this login are not
     * kept after the profile fetch fails.
     */
    private fun handleCustomerProfileDown() {
        OAuthService.clearTokens(taltelinContext)
        host?.signOutOnProfileFailed()
    }

    /**
     * Falls back to the generic invalid-logon text for a null or empty message; the snackbar
     * anchors on the fragment's root view, or on the Google button if that view is null.
     */
    private fun showInvalidLoginMessage(errorMessage: String?) {
        val message = if (errorMessage.isNullOrEmpty()) resources.getString(R.string.error_invalid_logon) else errorMessage
        ErrorMessenger.from(taltelinContext).showSnackbar(
                view ?: login_google_sign_in, message, analyticsFeatureName, analyticsPageName,
                ErrorEventConstants.PROFILE, 0
        )
    }

    override fun getAnalyticsPageName() = "app:signin"

    /**
     * A positive referrerID means another feature opened this screen, and that feature becomes the
     * analytics feature name; otherwise it is "Profile".
     */
    override fun getAnalyticsFeatureName(): String {
        return if (referrerID > 0) getFeatureFromReferrer(referrerID) else "Profile"
    }

    /**
     * With a referrer, page-view data is replaced by two keys: referrer 19 gives componentName
     * "list" and usageContext "signin". Without one, the base class data is used.
     */
    override fun getPageViewContextData(): Map<String, Any?> {
        return if (referrerID > 0) {
            val componentNameBreadcrumb = getFeatureFromReferrer(referrerID)
            val data: MutableMap<String, Any?> = HashMap(2)
            data["componentName"] = getDisplayNameFromFeatureName(
                    componentNameBreadcrumb
            )
            data["usageContext"] = "signin"
            data
        } else {
            super.getPageViewContextData()
        }
    }

    /**
     * Only referrer 19 is mapped, to "list details"; any other id throws IllegalArgumentException
     * out of the analytics getters that call this.
     */
    private fun getFeatureFromReferrer(referrerID: Int): String {
        return when (referrerID) {
            19 -> {
                "list details"
            }
            else -> throw IllegalArgumentException("No feature for referrerId")
        }
    }

    /**
     * Maps "list details" to "list"; any other feature name throws IllegalArgumentException.
     */
    private fun getDisplayNameFromFeatureName(featureName: String): String {
        return when (featureName) {
            "list details" -> {
                "list"
            }
            else -> throw IllegalArgumentException("No display name for feature")
        }
    }

    /**
     * Copies the launching intent's extras into a new fragment: the referrer id and the optional
     * account-link email with its from-registration flag.
     */
    class Builder(private val intent: Intent) {

        /**
         * Creates an instance of the fragment.
         *
         * @return The fragment.
         */
        fun create(): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle()
            if (intent.hasExtra("EXTRA_REFERRER")) {
                // -1 is the default returned when the extra is missing or not an int, and it is
                // treated as no referrer, so referrerID is left unset.
                val referrerId = intent.getIntExtra("EXTRA_REFERRER", -1)
                if (referrerId != -1) {
                    fragment.referrerID = referrerId
                }
            }
            // Defaults to false, so a pre-filled email without this flag does not trigger the link
            // prompt in onResume.
            val socialLinkFromRegistration = if (intent.hasExtra("EXTRA_SOCIAL_LINK_FROM_REGISTRATION")) {
                intent.getBooleanExtra("EXTRA_SOCIAL_LINK_FROM_REGISTRATION", false)
            } else {
                false
            }
            if (intent.hasExtra("EXTRA_EMAIL_ADDRESS")) {
                val emailAddress: String = intent.getStringExtra("EXTRA_EMAIL_ADDRESS")
                fragment.setPreFillAccountLink(
                        emailAddress,
                        socialLinkFromRegistration
                )
            }

            return fragment
        }
    }

    /**
     * Returns the field text, which the email watcher has already trimmed.
     */
    override fun getEnteredUsername(): String {
        return login_email_field.text
    }

    override fun getEnteredPassword(): String {
        return login_password_field.getText()
    }

    /**
     * Reads the token from the last signed-in Google account; returns null when no account is
     * cached or it has no ID token.
     */
    override fun getGoogleIdToken(): String? {
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(requireActivity())
        return if (lastSignedInAccount != null && lastSignedInAccount.idToken != null) {
            lastSignedInAccount.idToken
        } else {
            null
        }
    }

    /**
     * Reports whether the link success message is on screen; the value is never null despite the
     * nullable return type.
     */
    override fun googleSignInLinkMessageShown(): Boolean? {
        return login_kds_success_message.visibility == View.VISIBLE
    }

    override fun resetPasswordField() {
        login_password_field.setText("")
    }

    override fun toggleLoginButton(enabled: Boolean) {
        if (enabled) {
            login_sign_in_button.enable()
        } else {
            login_sign_in_button.disable()
        }
    }

    /**
     * The divider and the Google button always share visibility.
     */
    override fun showGoogleSignInButton(showButton: Boolean) {
        divider_or_container.visibleIf(showButton)
        login_google_sign_in.visibleIf(showButton)
    }

    override fun showLoginError(loginError: String) {
        Snackbar.make(login_password_field, loginError, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The dialog reports its click to this fragment's onClick, which tells the presenter the
     * lockout was acknowledged.
     */
    override fun showAccountLockedOutDialog() {
        AlertDialogFragment.alertDialogFragment(
                getString(R.string.checkout_login_okay_button),
                getString(R.string.checkout_login_locked_out_message)
        )
                .withTitle(getString(R.string.checkout_login_locked_out_title))
                .withClickListener(this, REQUEST_CODE_ALERT_DIALOG)
                .build().show(requireFragmentManager(), "AlertDialogWithListener")
    }

    /**
     * The positive button leads to password reset. The negative button goes home when the
     * presenter reports a preferred store; otherwise it goes to store selection, passing the
     * welcome and home activity names.
     */
    override fun showPasswordExpiredPage() {
        val alert = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.password_expired))
                .setMessage(getString(R.string.password_expired_description))
                .setPositiveButton(
                        getString(R.string.password_expired_positive_button_text),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, p1: Int) {
                                directToForgotPasswordNative()
                            }
                        }
                )
                .setNegativeButton(
                        getString(R.string.password_expired_negative_button_text),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, p1: Int) {
                                when (loginPresenter.doesPreferredStoreExist()!!) {
                                    true -> {
                                        startActivity(HomeActivity.buildHomeActivityIntent(requireContext()))
                                    }
                                    else -> {
                                        startActivity(PreferredStoreActivity.IntentBuilder(requireContext()).buildIntent(
                                                WelcomeActivity::class.java.name,
                                                HomeActivity::class.java.name
                                        ))
                                    }
                                }
                            }
                        }
                )
                .create()

        alert.show()
    }

    /**
     * Passes a null click listener, unlike the locked-out dialog, which passes this fragment.
     */
    override fun showLockoutWarningDialog() {
        AlertDialogFragment.alertDialogFragment(
                getString(R.string.checkout_login_okay_button),
                getString(R.string.checkout_login_lockout_imminent_message)
        )
                .withTitle(getString(R.string.checkout_login_lockout_imminent_title))
                .withClickListener(null, REQUEST_CODE_ALERT_DIALOG)
                .build().show(requireFragmentManager(), "AlertDialogWithListener")
    }

    /**
     * Any button on the locked-out dialog counts as acknowledgement; the request code and choice
     * are not inspected.
     */
    override fun onClick(requestCode: Int, choice: Int) {
        loginPresenter.onAccountLockoutAcknowledged()
    }

    override fun directToForgotPasswordNative() {
        // If user typed in the correct email address in the login screen, pre-populate the
        // native forgot password flow with their input. Otherwise, redirect the user
        // to the native forgot password activity for manual email entry.
        val emailText: String? = if (GeneralUtil.validateEmailAddress(login_email_field.text, 0)) {
             login_email_field.text
        } else {
            null
        }
        val intent = ForgotPasswordViewModel.buildForgotPasswordActivityIntent(requireActivity(), emailText)
        // 1020 is the request code that onActivityResult checks for the forgot-password result.
        startActivityForResult(intent, 1020)
    }

    /**
     * Any exception while building or showing the dialog is logged instead of being thrown out of
     * the login flow.
     */
    override fun showLoginProgress(message: String) {
        try {
            progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
            progressDialog?.let {
                it.show(requireActivity().supportFragmentManager, "ProgressDialog")
            }
        } catch (ex: Exception) {
            logExceptionToCrashlytics(ex)
        }
    }

    /**
     * Dismisses the dialog of the most recently built progress fragment; the ?. chain makes this a
     * no-op when none was built.
     */
    override fun hideLoginProgress() {
        try {
            progressDialog?.dialog?.isShowing
            progressDialog?.dialog?.dismiss()
        } catch (ex: Exception) {
            logExceptionToCrashlytics(ex)
        }
    }

    /**
     * Logs only when the Crashlytics config component reports that Crashlytics is in use.
     */
    private fun logExceptionToCrashlytics(ex: Exception) {
        val configComponent = taltelinContext.getComponent(CrashlyticsConfigComponent::class.java)

        if (configComponent.isUsingCrashlytics()) {
            Crashlytics.logException(ex)
        }
    }

    override fun hideSoftKeyboard() {
        GUIUtil.hideSoftKeyboard(login_password_field, com.owensmarket.mobile.R.id.login_password_field)
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled along with the fragment's lifecycle.
     * On success it identifies the user and notifies the host. An unconfirmed id, invalid
     * credentials and a generic error clear tokens and sign out. A lockout shows the message and
     * clears the password without signing out. An expired password opens the reset dialog, and a
     * missing store triggers a redirect.
     */
    override fun getUserProfile() {
        hideSoftKeyboard()
        lifecycleScope.launch {
            showLoginProgress(loginPresenter.getProgressMessage())
            when (val profileResult = customerProfileService.getCustomerProfile()) {
                is GetCustomerProfileResult.Success -> {
                    val profile: CustomerProfile? = CustomerProfileUtil.getCustomerProfile(taltelinContext)

                    // Identify the user in Dynatrace only if CCPA is not enabled.
                    if (profile != null && !ccpaUtil.shouldCCPABeDisplayed()) {
                        // A null or empty email is never sent to Dynatrace.
                        if (!profile.emailAddress.isNullOrEmpty()) {
                            Dynatrace.identifyUser(profile.emailAddress)
                        }
                    }
                    // Analytics fire before the host is notified, while the presenter is still
                    // attached.
                    loginPresenter.loginAnalytics()
                    host?.notifyUserLogin()
                }
                is GetCustomerProfileResult.ValidIdButNotConfirmed -> {
                    customerProfileError(profileResult.errorMessage)
                }
                is GetCustomerProfileResult.AccountLockedOut -> {
                    showInvalidLoginMessage(profileResult.errorMessage)
                    login_password_field.setText("")
                }
                is GetCustomerProfileResult.PasswordExpired -> {
                    showPasswordExpiredPage()
                }
                is GetCustomerProfileResult.InvalidCredentials -> {
                    customerProfileError(profileResult.errorMessage)
                }
                is GetCustomerProfileResult.BannerPreferredStoreMissing -> {
                    // Recorded before the redirect so the fragment knows the profile lacked a
                    // preferred store.
                    noPreferredStore = true
                    onPreferredStoreRedirect()
                }
                is GetCustomerProfileResult.Error -> {
                    customerProfileError(profileResult.errorMessage)
                }
                else -> {}
            }
            // Reached after whichever branch ran, redirects included, so the progress dialog is
            // dismissed for every result type.
            hideLoginProgress()
        }
    }

    /**
     * Shared failure path: drops the tokens and signs out through the host, shows the message,
     * then clears the password.
     */
    private fun customerProfileError(errorMessage: String?) {
        handleCustomerProfileDown()
        showInvalidLoginMessage(errorMessage)
        login_password_field.setText("")
    }

    /**
     * The tag check stops a second fingerprint dialog from stacking on an open one; enrollment
     * uses the same tag, so the two modes never show together.
     */
    override fun showFingerprintAuth() {
        if (FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment") == null) {
            FingerprintSigninFragment.build(
                    FingerprintSigninFragment.FingerPrintSignInMode.AUTHORIZE, this,
                    null
            ).show(requireFragmentManager(), "FingerprintFragment")
        }
    }

    override fun showEnrollmentForFingerprint() {
        if (FragmentHelper.getFragmentByTag(requireActivity(), "FingerprintFragment") == null) {
            FingerprintSigninFragment.build(
                    FingerprintSigninFragment.FingerPrintSignInMode.ENROLL, this,
                    null
            ).show(requireFragmentManager(), "FingerprintFragment")
        }
    }

    override fun showFingerPrintError() {
        AlertDialogFragment
                .alertDialogFragment(
                        getString(R.string.fingerprint_use_password),
                        getString(R.string.fingerprint_manager_cred_errors)
                )
                .build()
                .show(requireFragmentManager(), "ALERT_DIALOG")
    }

    /**
     * Signing out first clears the cached Google account so the account picker appears each time;
     * the result returns under REQUEST_CODE_GOOGLE_SIGN_IN.
     */
    override fun onGoogleSignInButtonClick() {
        googleSignInClient?.signOut()
        startActivityForResult(googleSignInClient?.signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    override fun fireLoginAnalytics(
        usedFingerPrintForAuth: Boolean,
        hasBiometricHardware: Boolean,
        signInWithGoogle: Boolean,
        linkSocialLogin: Boolean
    ) {
        // Takes the sign-in start component from the host activity's intent, using WelcomeScreen
        // when the extra is missing or reads as null.
        val intent: SignInStartComponent =
                if (activity?.intent?.hasExtra("EXTRA_ANALYTICS_COMPONENT_NAME") == true) {
                    activity?.intent?.getParcelableExtra<SignInStartComponent>("EXTRA_ANALYTICS_COMPONENT_NAME")
                            ?: SignInStartComponent.WelcomeScreen
                } else {
                    SignInStartComponent.WelcomeScreen
                }

        SignedInEvent(
                analyticsManager,
                usedFingerPrintForAuth,
                hasBiometricHardware,
                signInWithGoogle,
                linkSocialLogin,
                intent.component.value
        ).send()
    }

    /**
     * Shows the not-found alert; its first link opens registration pre-filled from the Google
     * account.
     */
    override fun showUserNotFound(emailAddress: String, firstName: String, lastName: String) {
        login_kds_alert_message.visible()
        login_kds_success_message.gone()
        login_kds_alert_message.setOnMessageLink1ClickListener {
            openCreateAccountForGoogleSignIn(emailAddress, firstName, lastName)
        }
    }

    /**
     * Records the alert for analytics, then locks the email field to the address being linked and
     * hides the Google button; resetGoogleSignInFields undoes the lock.
     */
    override fun showUserFoundNotLinked(emailAddress: String) {
        analyticsManager.sendScenarioAnalytics(
                DisplayAlertScenario(
                        ComponentName.SignIn,
                        AnalyticsPageName.SignIn.SignIn_2,
                        DisplayAlertMessage.Message(
                                getString(
                                        R.string.google_sign_in_success_message_label
                                )
                        ),
                        AnalyticsObject.AlertType.Account
                )
        )
        login_email_field.text = emailAddress
        login_email_field.isEnabled = false
        login_kds_alert_message.gone()
        login_kds_success_message.visible()
        showGoogleSignInButton(false)
    }

    /**
     * A null flag counts as false; the email is stored even when the flag is false, but onResume
     * ignores it then.
     */
    private fun setPreFillAccountLink(emailAddress: String, socialLinkFromRegistration: Boolean?) {
        doCompleteSocialLink = socialLinkFromRegistration ?: false
        emailAddressToLink = emailAddress
    }

    /**
     * Request codes tell results apart in onActivityResult; the two public result codes are
     * compared against what the registration flow returns.
     */
    companion object {
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 10
        private const val REQUEST_CODE_ALERT_DIALOG = 0
        const val RESULT_CODE_REGISTRATION_LINK_ACCOUNT = 22
        const val RESULT_CODE_REGISTRATION_LOGIN_SUCCESS = 21
    }
}
