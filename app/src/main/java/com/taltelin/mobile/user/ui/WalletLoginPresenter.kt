/*
 * Drives the wallet login screen: when the view attaches it fills in the active profile's email,
 * enables the login button only for a non-empty password, and offers fingerprint sign-in when both
 * the configuration feature and the fingerprint manager allow it. A typed password and stored
 * fingerprint credentials both go through login(), which runs the OAuth token request in a
 * main-thread coroutine and sends each result kind to one handler that updates the view. After a
 * successful login it records the time, then either offers fingerprint enrollment or moves on. The
 * usedFingerPrintForAuth flag links fingerprint sign-in to the later enrollment decision and is
 * reset on every attach.
 */
package com.taltelin.mobile.user.ui

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.oauth.service.OAuthService.OAuthTokenResult
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Communicates with the [WalletLoginContract.View] implementation to handle
 * nearly all UI events.
 */
class WalletLoginPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val banner: TaltelinBanner,
    private val configurationComponent: ConfigurationComponent,
    private val oAuthService: OAuthService,
    private val fingerprintSigninManager: FingerprintSigninManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val preferences: TaltelinPreferencesManager,
    private val storeManagerComponent: StoreManagerComponent
) : WalletLoginContract.Presenter() {

    /**
     * Set to true only when a fingerprint login starts with stored credentials; onLoginSuccess
     * reads it so that a fingerprint login never leads to an enrollment offer.
     */
    private var usedFingerPrintForAuth = false

    /**
     * onLoginSuccess writes the current epoch milliseconds under this key after each successful
     * login.
     */
    @VisibleForTesting
    internal val lastSignInPrefKey: String = "last_checkout_login"

    /**
     * Tells whether or not the fingerprint feature is enabled in configuration
     */
    private val isFingerprintEnabled: Boolean
        get() = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.FINGERPRINT_SIGN_IN)

    /**
     * The scope runs on Dispatchers.Main, so the login coroutine and the result handlers it calls
     * touch the view on the main thread.
     */
    private val job: CompletableJob = Job()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The email is filled first, then the button state is taken from any password already in the
     * field, and the flag is reset before the fingerprint prompt can lead to a new login.
     */
    override fun onViewAttached() {
        viewOrThrow.populateEmailField(profileEmailAddress)
        updateButtonOnValidPassword(viewOrThrow.getEnteredPassword())
        usedFingerPrintForAuth = false
        checkFingerprint()
    }

    /**
     * The only check is length, so "a" enables the button and an empty field disables it.
     */
    private fun updateButtonOnValidPassword(textToValidate: CharSequence) {
        viewOrThrow.toggleLoginButton(textToValidate.isNotEmpty())
    }

    private fun checkFingerprint() {
        if (isFingerprintEnabled && fingerprintSigninManager.shouldTryToAuthenticate()) {
            viewOrThrow.showFingerprintAuth()
        }
    }

    public override fun onPasswordTextChanged() {
        updateButtonOnValidPassword(viewOrThrow.getEnteredPassword())
    }

    public override fun onLoginButtonClick() {
        viewOrThrow.hideSoftKeyboard()
        login(profileEmailAddress, viewOrThrow.getEnteredPassword().toString())
    }

    public override fun onForgotPasswordLinkClick() {
        viewOrThrow.directToForgotPasswordNative()
    }

    public override fun onAccountLockoutAcknowledged() {
        viewOrThrow.navigateToMainLogin()
    }

    public override fun doesPreferredStoreExist(): Boolean {
        return storeManagerComponent.getPreferredStore() != null
    }

    public override fun handleSessionTimeout(sessionHasTimedOut: Boolean) {
        if (sessionHasTimedOut) {
            viewOrThrow.showSessionTimeoutMessage()
        } else {
            viewOrThrow.hideSessionTimeoutMessage()
        }
    }

    /**
     * Saves the profile email with the password still in the field, which success leaves in place
     * because only the failure handlers clear it.
     */
    override fun onFingerprintEnrollmentSucceeded() {
        val enteredPassword = viewOrThrow.getEnteredPassword().toString()
        val credentials = BasicAuthCredentials(profileEmailAddress, enteredPassword)
        fingerprintSigninManager.storeBasicAuthCredentials(credentials)
        view?.navigateToNextStep()
    }

    /**
     * Turning fingerprint sign-in off in the user's preferences keeps later enrollment prompts
     * from appearing, and the flow continues as it does after a successful enrollment.
     */
    override fun onFingerprintEnrollmentDismissed() {
        val preferencesManager = taltelinContext.preferencesManager
        FingerprintSigninManager.setFingerprintEnabledByUser(preferencesManager, false)
        view?.navigateToNextStep()
    }

    /**
     * If no stored credentials are found, any leftover stored credentials are cleared and an error
     * is shown, and no login request is made.
     */
    override fun onFingerprintSucceeded() {
        val credentials = fingerprintSigninManager.getCredentials()
        if (credentials.isPresent) {
            usedFingerPrintForAuth = true
            val username = credentials.get().username
            val password = credentials.get().password
            login(username, password)
        } else {
            val preferencesManager = taltelinContext.preferencesManager
            FingerprintSigninManager.clearBasicAuthCredentials(preferencesManager)
            viewOrThrow.showFingerprintError()
        }
    }

    /**
     * Success and LockoutImminent are matched as single objects, while the other results are
     * types, and two of them carry a message. Both InvalidCredentials and Error go to onLoginError
     * with their message.
     */
    private fun login(username: String, password: String) {
        scope.launch {
            showLoadingDialog()

            when (val result = oAuthService.getAccessToken(BasicAuthCredentials(username, password))) {
                OAuthTokenResult.Success -> onLoginSuccess()
                is OAuthTokenResult.InvalidCredentials -> onLoginError(result.message)
                is OAuthTokenResult.AccountLockout -> onAccountLockedOut()
                is OAuthTokenResult.PasswordExpired -> onPasswordExpired()
                OAuthTokenResult.LockoutImminent -> onLockoutImminent()
                is OAuthTokenResult.Error -> onLoginError(result.message)
            }
        }
    }

    /**
     * A missing profile and a profile with a null email both give an empty string, so the email
     * field and the credentials never receive null.
     */
    private val profileEmailAddress: String
        get() {
            val activeProfile: ExpandedCustomerProfileEntity? = customerProfileRepository.activeProfile
            var emailAddress: String? = ""

            activeProfile?.let {
                emailAddress = it.emailAddress
            }

            return emailAddress ?: ""
        }

    /**
     * The progress dialog shows the banner's display text along with the login progress string,
     * and it appears only while a view is attached.
     */
    fun showLoadingDialog() {
        view?.showLoginProgress(R.string.login_progress_text, banner.displayText)
    }

    /**
     * Returns null and does nothing, including the timestamp write, when no view is attached.
     * Enrollment is offered only when the feature is on, the login used a typed password, and the
     * manager agrees.
     */
    fun onLoginSuccess(): Unit? = view?.run {
        hideLoginProgress()
        preferences.setLong(lastSignInPrefKey, System.currentTimeMillis())
        if (isFingerprintEnabled
            && !usedFingerPrintForAuth
            && fingerprintSigninManager.shouldTryToEnroll()) {
            showEnrollmentForFingerprint()
        } else {
            navigateToNextStep()
        }
    }

    /**
     * The password field is cleared before the message is shown, so the user has to type the
     * password again.
     */
    fun onLoginError(message: String): Unit? = view?.run {
        resetPasswordField()
        showLoginError(message)
        hideLoginProgress()
    }

    fun onAccountLockedOut(): Unit? = view?.run {
        resetPasswordField()
        hideLoginProgress()
        showAccountLockedOutDialog()
    }

    fun onPasswordExpired(): Unit? = view?.run {
        resetPasswordField()
        hideLoginProgress()
        showPasswordExpiredPage()
    }

    /**
     * A warning about an imminent lockout clears the password and shows a dialog instead of
     * continuing the login.
     */
    fun onLockoutImminent(): Unit? = view?.run {
        resetPasswordField()
        hideLoginProgress()
        showLockoutWarningDialog()
    }
}
