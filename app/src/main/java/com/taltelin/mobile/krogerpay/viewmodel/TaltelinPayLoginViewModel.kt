/*
 * Runs a sign-in screen that accepts a typed password or stored fingerprint credentials, trades
 * them for an OAuth token and reports each outcome through three LiveData streams of one-shot
 * Event wrappers. Login posts Verifying and then either a failure or a success. On success it may
 * first offer fingerprint enrollment, and UserAuthenticated follows only after the user enrolls or
 * dismisses. The usedFingerPrintForAuth flag is set before a fingerprint login, read by the
 * sign-in analytic and cleared on Error or InvalidCredentials. Every update goes through
 * postValue, so it can be called from IO or main coroutines.
 */
package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.krogerpay.TaltelinPayUser
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaltelinPayLoginViewModel @Inject constructor(
    private val customerProfileRepository: CustomerProfileRepository,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val oAuthService: OAuthService,
    private val configurationComponent: ConfigurationComponent,
    private val banner: TaltelinBanner,
    private val fingerprintSignInManager: FingerprintSigninManager,
    private val taltelinPayUser: TaltelinPayUser,
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper
) : ViewModel() {

    /**
     * Captured once at construction, unlike email and the enrollment handler, which re-read
     * activeProfile on every call; if this is null, password login does nothing.
     */
    private val profile: ExpandedCustomerProfileEntity? = customerProfileRepository.activeProfile

    private val _permissionCheckState = MutableLiveData<Event<TaltelinPayEnrollmentStateCheck>>()
    val permissionCheckState: LiveData<Event<TaltelinPayEnrollmentStateCheck>> = _permissionCheckState

    private val _viewState = MutableLiveData<Event<ViewState>>()
    val viewState: LiveData<Event<ViewState>> = _viewState

    private val _loginState = MutableLiveData<Event<LoginState>>()
    val loginState: LiveData<Event<LoginState>> = _loginState

    private var usedFingerPrintForAuth = false

    /**
     * Re-evaluated on every read, so a configuration change takes effect on the next check.
     */
    private val isFingerprintEnabled: Boolean
        get() = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.FINGERPRINT_SIGN_IN
        )

    /**
     * Gives an empty string when there is no active profile.
     */
    val email: String
        get() = customerProfileRepository.activeProfile?.emailAddress ?: ""

    /**
     * Sends the page analytic, then may show the fingerprint prompt for users who already have
     * stored credentials.
     */
    fun onActivityCreated() = viewModelScope.launch(Dispatchers.IO) {
        paymentAnalyticsWrapper.sendAnalyticForInitApp(AnalyticsPageName.TaltelinPay.SignIn)

        checkFingerprint()
    }

    fun onLoginButtonClick(enteredPassword: String) = viewModelScope.launch {
        // Runs only when both the captured profile and its email are non-null; otherwise the tap
        // has no visible effect.
        profile?.emailAddress?.run { login(this, enteredPassword) }
    }

    fun onForgotPasswordLinkClick() = viewModelScope.launch {
        paymentAnalyticsWrapper.sendAnalyticForForgetPasswordNavigation()
        updateView(ViewState.ForgetPassword)
    }

    fun onFingerprintSucceeded() = viewModelScope.launch {
        // If no credentials are stored, they are cleared from preferences and FingerprintError is
        // shown instead of attempting a login.
        val credentials = fingerprintSignInManager.getCredentials()
        if (credentials.isPresent) {
            usedFingerPrintForAuth = true
            login(credentials.get().username, credentials.get().password)
        } else {
            FingerprintSigninManager.clearBasicAuthCredentials(taltelinPreferencesManager)
            updateView(ViewState.FingerprintError)
        }
    }

    fun onFingerprintEnrollmentSucceeded(enteredPassword: String) =
        viewModelScope.launch(Dispatchers.IO) {
            // The email is read from the current active profile, not from the captured one.
            val credentials = BasicAuthCredentials(
                customerProfileRepository.activeProfile?.emailAddress,
                enteredPassword
            )
            fingerprintSignInManager.storeBasicAuthCredentials(credentials)
            updateView(ViewState.UserAuthenticated)
        }

    /**
     * Not launched in a coroutine; it runs on the caller's thread, and postValue still delivers
     * the view state on the main thread.
     */
    fun onFingerprintEnrollmentDismissed() {
        FingerprintSigninManager.setFingerprintEnabledByUser(
            taltelinPreferencesManager,
            false
        )
        updateView(ViewState.UserAuthenticated)
    }

    fun onAccountLockoutAcknowledged() = updateView(ViewState.SignOut)

    fun onEmailVerificationSuccess() = viewModelScope.launch {
        // A missing profile counts as unverified, which routes to REQUIRE_VERIFY_PHONE.
        if (!isMobilePhoneVerified()) {
            updatePermissionState(TaltelinPayEnrollmentStateCheck.REQUIRE_VERIFY_PHONE)
        } else {
            updatePermissionState(TaltelinPayEnrollmentStateCheck.PROCESS_ONBOARD)
        }
    }

    /**
     * Suspends the caller until the token request on IO returns; Verifying carries the banner's
     * display text.
     */
    internal suspend fun login(username: String, password: String) =
        withContext(Dispatchers.IO) {
            updateLoginState(LoginState.Verifying(banner.displayText))

            val result = oAuthService.getAccessToken(
                BasicAuthCredentials(
                    username,
                    password
                )
            )
            // Only Error and InvalidCredentials clear the biometric flag and re-offer fingerprint
            // login; any other result only reports the failure. Example: a fingerprint login with
            // a changed password gets InvalidCredentials, so the flag becomes false and the prompt
            // reappears if the manager allows it.
            when (result) {
                is OAuthService.OAuthTokenResult.Success -> onLoginSuccess()
                is OAuthService.OAuthTokenResult.Error -> {
                    updateLoginState(LoginState.LoginFailed(result))
                    usedFingerPrintForAuth = false
                    checkFingerprint()
                }
                is OAuthService.OAuthTokenResult.InvalidCredentials -> {
                    updateLoginState(LoginState.LoginFailed(result))
                    usedFingerPrintForAuth = false
                    checkFingerprint()
                }
                else -> updateLoginState(LoginState.LoginFailed(result))
            }
        }

    private fun onLoginSuccess() = viewModelScope.launch {
        // The flag is read here, before any reset, so the analytic records whether this sign-in
        // came from a fingerprint.
        paymentAnalyticsWrapper.sendAnalyticForUserSignIn(
            authWithBiometric = usedFingerPrintForAuth,
            biometricEnabled = fingerprintSignInManager.hasFingerprintScanner(),
            componentName = if (taltelinPayUser.isNewUser()) ComponentName.TaltelinPay else
                ComponentName.TaltelinPaySettings
        )

        // In the enrollment branch LoginSuccess is not posted; the flow ends when
        // onFingerprintEnrollmentSucceeded or onFingerprintEnrollmentDismissed posts
        // UserAuthenticated.
        if (isFingerprintEnabled && fingerprintSignInManager.shouldTryToEnroll()) {
            updateView(ViewState.ShowFingerprintLogin(false))
        } else {
            updateLoginState(LoginState.LoginSuccess)
            updateView(ViewState.UserAuthenticated)
        }
    }

    private fun checkFingerprint() {
        // Shows the prompt with enrolled = true, meaning stored credentials are expected to exist.
        if (isFingerprintEnabled && fingerprintSignInManager.shouldTryToAuthenticate()) {
            updateView(ViewState.ShowFingerprintLogin(true))
        }
    }

    private fun isMobilePhoneVerified(): Boolean {
        return customerProfileRepository.activeProfile?.isMobilePhoneVerified() ?: false
    }

    private fun updatePermissionState(state: TaltelinPayEnrollmentStateCheck) {
        _permissionCheckState.postValue(Event(state))
    }

    /**
     * If several values are posted before the main thread runs, observers receive only the last
     * one.
     */
    private fun updateView(view: ViewState) {
        _viewState.postValue(Event(view))
    }

    private fun updateLoginState(state: LoginState) {
        _loginState.postValue(Event(state))
    }

    sealed class ViewState {
        /**
         * When enrolled is true the prompt authenticates with saved credentials; when false, login
         * has just succeeded and the prompt offers enrollment.
         */
        class ShowFingerprintLogin(val enrolled: Boolean) : ViewState()
        object FingerprintError : ViewState()
        object UserAuthenticated : ViewState()
        object SignOut : ViewState()
        object ForgetPassword : ViewState()
    }

    sealed class LoginState {
        class Verifying(val bannerName: String) : LoginState()
        object LoginSuccess : LoginState()
        /**
         * Carries the raw token result so the observer can tell the kinds of failure apart.
         */
        class LoginFailed(val type: OAuthService.OAuthTokenResult) : LoginState()
    }
}
