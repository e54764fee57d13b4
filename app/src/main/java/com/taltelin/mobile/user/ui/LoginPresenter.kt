/*
 * Runs a login screen's sign-in flows: email and password through an OAuth token request, Google
 * account linking, and fingerprint unlock, which replays stored email and password credentials
 * through the same password route. Each OAuth result is mapped to a view reaction such as an error
 * message, a lockout dialog or success handling. The flags doCompleteSocialLink,
 * googleSignInAttempted, usedFingerPrintForAuth and usedGoogleSignInForAuth are shared across
 * these flows; they decide whether a password login finishes a pending Google link, whether
 * fingerprint enrollment is offered, and what the login analytics report. After a successful
 * login, analytics are fired first, then the code either offers fingerprint enrollment or goes
 * straight to loading the user profile.
 */
package com.taltelin.mobile.user.ui

import android.util.Patterns
import androidx.annotation.VisibleForTesting
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.util.HttpStatusCode
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Service calls run in coroutines on a scope bound to the main dispatcher, so the view callbacks
 * that follow each awaited result run on the UI thread.
 */
@Suppress("TooManyFunctions")
class LoginPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    val oAuthService: OAuthService,
    private val fingerprintSigninManager: FingerprintSigninManager,
    private val configurationComponent: ConfigurationComponent,
    private val storeManager: StoreManagerComponent,
    private val telemeter: Telemeter
) : LoginContract.Presenter() {

    override fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the Google task failed, which lands in the catch
            // below instead of returning a null account.
            val account = completedTask.getResult(ApiException::class.java)
            // Only the id token is required; missing email or name fields are sent as empty
            // strings.
            if (account?.idToken != null) {
                scope.launch {
                    // Marking the attempt as Google stops a later success from offering
                    // fingerprint enrollment, because there is no password to store.
                    googleSignInAttempted = true
                    processSignInWithGoogleResult(
                        oAuthService.signInWithGoogleSocialLink(
                            account.idToken ?: "",
                            account.email ?: "",
                            account.givenName ?: "",
                            account.familyName ?: ""
                        )
                    )
                }
            } else
                onLoginError("Unable to Sign in With Google")
        } catch (e: ApiException) {
            onLoginError(e.message ?: "")
        }
    }

    /**
     * Reached from onLoginSuccess after a password login for an account that was found but not yet
     * linked, and reuses the Google id token the view kept from the earlier attempt.
     */
    override fun completeGoogleSignIn() {
        view?.googleIdToken?.let {
            scope.launch {
                // The flag is cleared before the call because a Success result goes back through
                // onLoginSuccess, which would otherwise route here again.
                doCompleteSocialLink = false
                this@LoginPresenter.googleSignInAttempted = true
                processSignInWithGoogleResult(
                    oAuthService.signInWithGoogleSocialLink(it)
                )
            }
        }
    }

    @Suppress("HardCodedStringLiteral")
    override fun getProgressMessage(): String {
        // The progress text is the login_progress_text resource formatted with the current
        // banner's display text.
        return taltelinContext.applicationContext.getString(
            R.string.login_progress_text,
            taltelinContext.banner.displayText
        )
    }

    override fun isFormValid(): Boolean {
        return viewOrThrow.enteredUsername.isNotEmpty() &&
                Patterns.EMAIL_ADDRESS.matcher(
                    viewOrThrow.enteredUsername
                ).matches() &&
                viewOrThrow.enteredPassword.isNotEmpty()
    }

    override fun loginAnalytics() {
        // Reports whether fingerprint or Google was used, whether the device has a scanner, and
        // whether the link message was shown.
        viewOrThrow.fireLoginAnalytics(
            usedFingerPrintForAuth,
            fingerprintSigninManager.hasFingerprintScanner(),
            usedGoogleSignInForAuth,
            isGoogleSignInLinkMessageShown()
        )
    }

    override fun onAccountLockoutAcknowledged() {
    }

    /**
     * The outer null check on the view guards the viewOrThrow calls inside, so text changes after
     * detach are ignored.
     */
    override fun onEmailOrPasswordTextChanged() {
        view?.apply {
            if (viewOrThrow.enteredUsername.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(
                    viewOrThrow.enteredUsername
                ).matches()
            ) {
                // With a valid email, the button state then depends only on whether the password
                // is non-empty.
                updateButtonOnValidUserCredentials(viewOrThrow.enteredPassword)
            } else {
                viewOrThrow.toggleLoginButton(false)
            }
        }
    }

    override fun onFingerprintEnrollmentDismissed() {
        // Declining enrollment stores a user preference that turns fingerprint sign-in off, and
        // login then carries on to the profile.
        FingerprintSigninManager.setFingerprintEnabledByUser(taltelinContext.preferencesManager, false)
        getCustomerProfile()
    }

    override fun onFingerprintEnrollmentSucceeded() {
        // Saves the fields as they are now; checkFingerprintEnrollment only shows enrollment when
        // both are non-empty.
        fingerprintSigninManager.storeBasicAuthCredentials(
            BasicAuthCredentials(viewOrThrow.enteredUsername, viewOrThrow.enteredPassword)
        )
        getCustomerProfile()
    }

    override fun processSuccessfulLogin() {
        loginAnalytics()
        checkFingerprintEnrollment()
    }

    override fun onViewAttached() {
        // The auth-method flags are reset on each attach so analytics describe only the login made
        // on this screen; googleSignInAttempted is reset elsewhere, by the button click or a link
        // error.
        usedFingerPrintForAuth = false
        usedGoogleSignInForAuth = false
        checkFingerprint()
    }

    override fun onLoginButtonClick() {
        // A password login clears the Google marker so that fingerprint enrollment can be offered
        // after it.
        googleSignInAttempted = false
        viewOrThrow.hideSoftKeyboard()
        login(viewOrThrow.enteredUsername, viewOrThrow.enteredPassword)
    }

    override fun onForgotPasswordLinkClick() {
        telemeter.record(
            StartNavigateScenario(
                AnalyticsPageName.SignIn.SignIn_2,
                ComponentName.SignIn,
                UsageContext.Custom("forgot password"),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
        viewOrThrow.directToForgotPasswordNative()
    }

    override fun onFingerprintSucceeded() {
        // Missing credentials, or a blank username or password, clear whatever is stored and show
        // the fingerprint error instead of trying a login.
        fingerprintSigninManager.getCredentials().run {
            if (isPresent) {
                val creds = get()
                val username = creds.username
                val password = creds.password
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    FingerprintSigninManager.clearBasicAuthCredentials(taltelinContext.preferencesManager)
                    viewOrThrow.showFingerPrintError()
                } else {
                    // Set before login so that loginAnalytics reports fingerprint as the method
                    // once the login succeeds.
                    usedFingerPrintForAuth = true
                    login(username, password)
                }
            } else {
                FingerprintSigninManager.clearBasicAuthCredentials(taltelinContext.preferencesManager)
                viewOrThrow.showFingerPrintError()
            }
        }
    }

    /**
     * The flag comes from the GOOGLE_SIGN_IN_V2 bootstrap feature; the Boolean? type passes on
     * whatever the configuration returns.
     */
    override fun doShowGoogleSignInButton(): Boolean? = configurationComponent.isBootstrapFeatureEnabled(
        BootstrapFeatureWrapper.BootstrapFeature.GOOGLE_SIGN_IN_V2
    )

    override fun doesPreferredStoreExist(): Boolean? = storeManager.preferredStore != null

    private val job = Job()
    /**
     * Cancelling job would cancel every coroutine this presenter launched.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Set by onUserFoundNotLinked and read by onLoginSuccess, so that the next successful password
     * login finishes the Google link.
     */
    private var doCompleteSocialLink = false
    /**
     * When true, checkFingerprintEnrollment skips enrollment and goes straight to the profile.
     */
    private var googleSignInAttempted = false

    private var usedGoogleSignInForAuth = false

    private fun isGoogleSignInLinkMessageShown(): Boolean =
        view?.googleSignInLinkMessageShown() ?: false

    private var usedFingerPrintForAuth = false
    private fun isFingerprintEnabled(): Boolean = ConfigurationClient.isBootstrapFeatureEnabled(
        taltelinContext, BootstrapFeatureWrapper.BootstrapFeature.FINGERPRINT_SIGN_IN
    )

    private fun checkFingerprint() {
        // The prompt appears only when the FINGERPRINT_SIGN_IN feature is on and the manager
        // reports that authentication should be tried.
        if (isFingerprintEnabled()) {
            if (fingerprintSigninManager.shouldTryToAuthenticate()) {
                viewOrThrow.showFingerprintAuth()
            }
        }
    }

    /**
     * Receives the entered password; the caller has already checked the email.
     */
    private fun updateButtonOnValidUserCredentials(textToValidate: CharSequence) {
        with(viewOrThrow) {
            toggleLoginButton(textToValidate.isNotEmpty())
        }
    }

    private fun login(username: String, password: String) {
        scope.launch {
            // The progress dialog goes up before the suspending token request, and every result
            // branch below hides it or passes it on.
            showLoadingDialog()
            // Error and InvalidCredentials share one reaction, showing the service message, while
            // lockout, imminent lockout and expired password each open their own screen or dialog.
            oAuthService.getAccessToken(BasicAuthCredentials(username, password)).let { result ->
                when (result) {
                    is OAuthService.OAuthTokenResult.AccountLockout -> {
                        onAccountLockedOut()
                    }
                    is OAuthService.OAuthTokenResult.Error -> {
                        onLoginError(result.message)
                    }
                    is OAuthService.OAuthTokenResult.InvalidCredentials -> {
                        onLoginError(result.message)
                    }
                    OAuthService.OAuthTokenResult.LockoutImminent -> onLockoutImminent()
                    is OAuthService.OAuthTokenResult.PasswordExpired -> onPasswordExpired()
                    OAuthService.OAuthTokenResult.Success -> onLoginSuccess()
                }
            }
        }
    }

    private fun getCustomerProfile() {
        viewOrThrow.getUserProfile()
    }

    fun showLoadingDialog() {
        view?.apply {
            showLoginProgress(getProgressMessage())
        }
    }

    fun onLoginSuccess() {
        // With a pending link, the progress dialog stays visible while completeGoogleSignIn runs
        // its second request.
        if (doCompleteSocialLink) {
            completeGoogleSignIn()
        } else {
            view?.apply {
                hideLoginProgress()
                processSuccessfulLogin()
            }
        }
    }

    /**
     * The failure handlers follow one order: clear the password, hide progress, then show the
     * specific error UI.
     */
    fun onLoginError(message: String) {
        view?.apply {
            resetPasswordField()
            hideLoginProgress()
            showLoginError(message)
        }
    }

    fun onAccountLockedOut() {
        view?.apply {
            resetPasswordField()
            hideLoginProgress()
            showAccountLockedOutDialog()
        }
    }

    fun onPasswordExpired() {
        view?.apply {
            resetPasswordField()
            hideLoginProgress()
            showPasswordExpiredPage()
        }
    }

    fun onLockoutImminent() {
        view?.apply {
            resetPasswordField()
            hideLoginProgress()
            showLockoutWarningDialog()
        }
    }

    /**
     * Behaves the same as onLoginError.
     */
    fun onNotAuthenticated(message: String) {
        view?.apply {
            resetPasswordField()
            hideLoginProgress()
            showLoginError(message)
        }
    }

    fun onGoogleAccountLinkError(message: String) {
        // The error is recorded before the UI changes, and the Google flag is cleared so a later
        // password login can offer enrollment.
        postGoogleSignInErrorAnalytics(message)
        googleSignInAttempted = false
        view?.apply {
            resetGoogleSignInFields()
            hideLoginProgress()
            showLoginError(message)
        }
    }

    /**
     * Returns false without doing anything when no view is attached; otherwise it shows the
     * not-found screen with the Google profile details.
     */
    fun onUserNotFound(emailAddress: String?, firstName: String?, lastName: String?): Boolean {
        if (view != null) {
            viewOrThrow.showUserNotFound(emailAddress, firstName, lastName)
            viewOrThrow.resetPasswordField()
            viewOrThrow.hideLoginProgress()
            return true
        }
        return false
    }

    fun onUserFoundNotLinked(emailAddress: String?): Boolean {
        if (view != null) {
            viewOrThrow.showUserFoundNotLinked(emailAddress)
            viewOrThrow.resetPasswordField()
            viewOrThrow.hideLoginProgress()
            // Only set when a view exists, so a detached screen leaves no pending link behind.
            doCompleteSocialLink = true
            return true
        }
        return false
    }

    fun processSignInWithGoogleResult(result: OAuthService.GoogleSocialLinkResult) {
        when (result) {
            OAuthService.GoogleSocialLinkResult.Success -> {
                usedGoogleSignInForAuth = true
                onLoginSuccess()
            }
            is OAuthService.GoogleSocialLinkResult.AccountNotFound -> {
                onUserNotFound(result.emailAddress, result.firstName, result.lastName)
            }
            is OAuthService.GoogleSocialLinkResult.AccountFoundNotLinked -> {
                onUserFoundNotLinked(result.emailAddress)
            }
            is OAuthService.GoogleSocialLinkResult.GoogleLinkError -> {
                // Tokens are cleared only for a link error; a generic Error shows its message and
                // leaves the tokens alone.
                oAuthService.clearTokens()
                onGoogleAccountLinkError(result.errorMessage ?: "")
            }
            is OAuthService.GoogleSocialLinkResult.Error -> {
                onLoginError(result.errorMessage ?: "")
            }
        }
    }

    @VisibleForTesting
    private fun postGoogleSignInErrorAnalytics(message: String) {
        // Every event uses the endpoint path "v1/connect/social" and the PRECONDITION_FAILED
        // status text, whatever the message is.
        telemeter.record(
            CustomerFacingServiceErrorScenario(
                ComponentName.SignIn,
                AnalyticsPageName.SignIn.SignIn_2,
                listOf(
                    ErrorObject.CustomerFacingError(
                        AnalyticsObject.ErrorCategory.Account,
                        message,
                        "v1/connect/social",
                        HttpStatusCode.PRECONDITION_FAILED.toString()
                    )
                )
            )
        )
    }

    private fun checkFingerprintEnrollment() {
        // Runs first so that credentials saved for a different user are cleared before enrollment
        // is decided.
        checkFingerprintUser()
        // Example: after a Google success, googleSignInAttempted is true, so this goes straight to
        // the profile; after a password login with both fields filled and enrollment wanted, the
        // enrollment prompt is shown.
        if (isFingerprintEnabled() &&
            fingerprintSigninManager.shouldTryToEnroll() &&
            !googleSignInAttempted
        ) {
            if (!view?.enteredUsername.isNullOrEmpty() &&
                !view?.enteredPassword.isNullOrEmpty()
            ) {
                viewOrThrow.showEnrollmentForFingerprint()
            } else {
                getCustomerProfile()
            }
        } else {
            getCustomerProfile()
        }
    }

    private fun checkFingerprintUser() {
        if (isFingerprintEnabled()) {
            with(viewOrThrow) {
                if (enteredUsername.isNotEmpty()) {
                    // A blank username skips the check, so stored credentials are kept.
                    if (fingerprintSigninManager.isEnrolledUserTheSame(enteredUsername)) {
                        // This is our user
                    } else {
                        // This is a new user to the device, it is not the user who last set up
                        // fingerprint scanner. Clear any credentials before proceeding to log in.
                        FingerprintSigninManager.clearBasicAuthCredentials(
                            taltelinContext.preferencesManager
                        )
                    }
                }
            }
        }
    }
}
