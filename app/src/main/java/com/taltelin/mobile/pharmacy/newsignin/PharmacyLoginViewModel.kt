/*
 * Drives the pharmacy sign-in workflow from credentials, through security questions or a
 * trusted-device shortcut and optional fingerprint enrollment, to patient profile loading and the
 * exit back to home. The UI watches one-shot NavigateEvent and NotifyEvent values wrapped in
 * Event, plus snapshot states for the sign-in and security-question forms. Service calls are
 * launched in viewModelScope, and the process* methods turn service results and exceptions into
 * flags, stored user data and events. determineNextStep reads those flags to pick the one next
 * step, so each process step must update its flags before the next call. Signed-in data, tokens
 * and the trusted-user list are written to the PharmacyUserRepo taken from TaltelinContext.
 */
package com.taltelin.mobile.pharmacy.newsignin

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerLockedOut
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.pharmacy.common.SimpleAlertDialog
import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationResponse
import com.taltelin.mobile.pharmacy.domain.authentication.AuthenticationResponse
import com.taltelin.mobile.pharmacy.domain.authentication.MachineToken
import com.taltelin.mobile.pharmacy.domain.authentication.PharmacyUser
import com.taltelin.mobile.pharmacy.domain.authentication.SecurityQuestion
import com.taltelin.mobile.pharmacy.domain.authentication.SecurityQuestions
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile
import com.taltelin.mobile.pharmacy.domain.patient.UserRelationship
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.newsignin.util.RXLoginAnalyticsUtil
import com.taltelin.mobile.pharmacy.service.ws.PatientProfilesWebServiceAdapter
import com.taltelin.mobile.pharmacy.service.ws.PharmacyAuthenticationWebServiceAdapter
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.app.GeneralUtil
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.ws.WebServiceResponseException

import java.net.ConnectException
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View Model facing the pharmacy login activity.
 *
 * Manages state and service
 */
class PharmacyLoginViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager,
    private val configurationClient: ConfigurationClient,
    private val configurationComponent: ConfigurationComponent,
    internal val authWebServiceAdapter: PharmacyAuthenticationWebServiceAdapter,
    internal val profileWebServiceAdapter: PatientProfilesWebServiceAdapter,
    private val fingerprintSignInManager: FingerprintSigninManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val appContext: Context
) : ViewModel() {

    /**
     * Events to Notify the UI
     */
    sealed class NotifyEvent {
        /**
         * Several variants carry string resource ids (ShowProgressDialog,
         * AccessibilityAnnouncement, the ShowMessageWithOk title and both AlertDialog ids), while
         * the others carry text that is already resolved or no payload at all.
         */
        data class ShowProgressDialog(val messageId: Int) : NotifyEvent()
        object HideProgressDialog : NotifyEvent()
        data class DisplayExceptionMessage(val messageText: String) : NotifyEvent()

        data class TechnicalDifficulties(val messageText: String) : NotifyEvent()

        /**
         * InvalidCredentials and PharmacyAccountTemporarilyUnlocked are plain classes rather than
         * data classes, so two instances with the same text are not equal and have no generated
         * toString.
         */
        class InvalidCredentials(val messageText: String) : NotifyEvent()

        class PharmacyAccountTemporarilyUnlocked(val messageText: String) : NotifyEvent()
        object PharmacyAccountLocked : NotifyEvent()
        object AccountNotLinkedToPharmacy : NotifyEvent()

        data class BannerAccountLocked(val messageText: String) : NotifyEvent()

        data class DisplayMessage(val messageText: String) : NotifyEvent()
        data class ShowMessageWithOk(val titleId: Int, val message: String) : NotifyEvent()

        data class AccessibilityAnnouncement(val messageId: Int) : NotifyEvent()

        object FingerPrintErrorAlert : NotifyEvent()

        object PatientProfileServiceErrorDialog : NotifyEvent()

        /**
         * The handler defaults to null, so the dialog can be posted without a host callback.
         */
        data class AlertDialog(
            val tittleId: Int,
            val messageId: Int,
            val handler: SimpleAlertDialog.SimpleAlertDialogHost? = null
        ) : NotifyEvent()
    }

    /**
     * Events to Handle Navigation furthering the Workflow
     */
    sealed class NavigateEvent {
        /**
         * This is the default value of home, and configure replaces it with PharmacyHomeLanding.
         */
        object PharmacyLanding : NavigateEvent() // initial - all pages neated under Landing

        object ApplicationLanding : NavigateEvent()

        object PharmacyHomeLanding : NavigateEvent()

        object PharmacyLoginSignInForm : NavigateEvent() // initial Login Page!

        object PharmacyEnrollment : NavigateEvent()

        object FingerPrintEnrollment : NavigateEvent()

        object SecurityQuestion : NavigateEvent()

        object Back : NavigateEvent()

        /**
         * Carries the email currently typed into the form, which may be null when no default email
         * was found.
         */
        data class ForgotPasswordNative(val emailAddress: String?) : NavigateEvent()
    }

    /**
     * Data Transfer Object to Marshal state for form
     */
    data class PharmacyLoginSignInState(
        val userId: String? = null,
        val password: String? = null,
        val enableForgotPassword: Boolean,
        val enableEnrollment: Boolean,
        val credentialsFormatedOk: Boolean
    )

    /**
     * Data Transfer Object to Marshal state for the security question form
     */
    data class PharmacyLoginSecurityQuestionState(
        val questionId: String,
        val questionText: String,
        val answerText: String?,
        val trustedDevice: Boolean
    )

    private var needToAskQuestions: Boolean = true

    /**
     * Holds the typed password for the form. clearPassword sets it to an empty string rather than
     * null, and either value fails isPasswordFormatValid.
     */
    internal var userPassword: String? = null

    internal var userEmailAddress: String? = null

    /**
     * Set only when a security answer validates, and read by updateUserTrustedDeviceStatus to
     * decide whether to mark the device trusted.
     */
    internal var userRememberOnDevice = false

    /**
     * Emits events to track user movement thru the Pharmacy Login Workflow
     */
    private val _navigateEvents = MutableLiveData<Event<NavigateEvent>>()
    val navigateEvents: LiveData<Event<NavigateEvent>>
        get() = this._navigateEvents

    /**
     * Both event streams are exposed read-only; producers go through the two addEvent overloads.
     */
    private val _notifyEvents = MutableLiveData<Event<NotifyEvent>>()
    val notifyEvents: LiveData<Event<NotifyEvent>>
        get() = this._notifyEvents

    /**
     * Remember-me flags passed into CustomerLockedOut.False so the complete-flow analytics record
     * whether the device was trusted.
     */
    val _AnalyticsObjectRememberMeTrue = true
    val _AnalyticsObjectRememberMeFalse = false
    /**
     * The destination used by navigateToHome for both signed-in and signed-out exits.
     */
    var home: NavigateEvent = NavigateEvent.PharmacyLanding

    /**
     * Each of the three sendAnalytics*Message methods lowercases the text in the default locale
     * and files it as a single user-constraint error. They differ only in error category and page:
     * this one uses PharmacyAndWellness on the security-questions page.
     */
    fun sendAnalyticsSecurityQuestionMessage(messageText: String) {
        val constraints = arrayListOf(
            ErrorObject.UserConstraint(
                AnalyticsObject.ErrorCategory.PharmacyAndWellness,
                messageText.lowercase(Locale.getDefault()),
                "",
                null
            )
        )

        RXLoginAnalyticsUtil.rxLoginAnalyticsForUserConstraintError(
            analyticsManager,
            AnalyticsPageName.Rx.SecurityQuestions,
            ComponentName.SecurityQuestions,
            constraints
        )
    }

    /**
     * Uses the Account category, the SignIn component and the MyPrescriptions page.
     */
    fun sendAnalyticsSignInMessage(messageText: String) {
        val constraints = arrayListOf(
            ErrorObject.UserConstraint(
                AnalyticsObject.ErrorCategory.Account,
                messageText.lowercase(Locale.getDefault()),
                "",
                null
            )
        )

        RXLoginAnalyticsUtil.rxLoginAnalyticsForUserConstraintError(
            analyticsManager,
            AnalyticsPageName.Rx.MyPrescriptions,
            ComponentName.SignIn,
            constraints
        )
    }

    /**
     * Uses the Account category on the sign-in page itself.
     */
    fun sendAnalyticsInfoMessage(messageText: String) {
        val constraints = arrayListOf(
            ErrorObject.UserConstraint(
                AnalyticsObject.ErrorCategory.Account,
                messageText.lowercase(Locale.getDefault()),
                "",
                null
            )
        )

        RXLoginAnalyticsUtil.rxLoginAnalyticsForUserConstraintError(
            analyticsManager,
            AnalyticsPageName.Rx.SignIn,
            ComponentName.SignIn,
            constraints
        )
    }

    /**
     * Only the INTENT_FROM_HOME_PAGE flag is read, and a missing key counts as false, leaving home
     * at PharmacyLanding. This must run before any exit navigation, because navigateToHome reads
     * home when it posts.
     */
    fun configure(extras: Bundle) {
        if (extras.getBoolean(INTENT_FROM_HOME_PAGE, false)) {
            home = NavigateEvent.PharmacyHomeLanding
        }
    }

    /**
     * @return true if the devel mode feature toggle is enabled
     */
    internal val isDevelopmentMode: Boolean
        get() {
            return configurationClient.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_ENABLE_PHARMACY_DEVELOPMENT_MODE)
        }

    fun isFingerprintEnabled(): Boolean {
        // Reads a bootstrap feature switch for the app, not the user's own per-device fingerprint
        // choice.
        return configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.FINGERPRINT_SIGN_IN)
    }

    /**
     * Returns the workflow flags, security-question data, profiles and form fields to their
     * starting values, and pre-fills the email from defaultStartingEmail. loginCanceled,
     * accountLocked and usedFingerPrintForAuth are not touched here.
     */
    private fun resetPharmacyLogin() {
        this.userPassword = null
        this.userEmailAddress = this.defaultStartingEmail

        // clear rx context
        validAnswerMachineToken = null
        userRememberOnDevice = false

        questionLoadAttempted = false
        needToAskQuestions = true

        nextQuestion = false
        securityQuestions = null
        activeQuestion = null
        userAnswer = null

        userIsSignedIn = false
        userValidated = false
        patientProfilesList = null
        profileLoadAttempted = false

        // Forces Trigger
        _navigateEvents.value = null
        _securityQuestionState.value = null
        _signInState.value = null
    }

    /**
     * Exits the pharmacy login activity leaving the user signed and ready
     * for pharmacy service calls - go to pharmacy home screen
     */
    private fun closeLoginSignedIn() {
        // Analytics runs first, then the signed-in data is persisted, and only then is home
        // posted, so the next screen finds the repo already populated.
        RXLoginAnalyticsUtil.rxLoginAnalyticForUserSignedIn(
            analyticsManager,
            usedFingerPrintForAuth,
            fingerprintSignInManager.hasFingerprintScanner()
        )
        setUserLoggedIn()
        navigateToHome()
    }

    /**
     * Exits the pharmacy login activity leaving the user logged OUT
     */
    private fun closeLoginNotSignedIn() {
        // The message is logged and shown before sign-out clears the stored session and home is
        // posted.
        val msg = getResourceString(R.string.pharmacy_new_login_without_state_determine)
        sendAnalyticsSignInMessage(msg)
        displayMessage(msg)
        setUserLoggedOut()
        navigateToHome()
    }

    /**
     * Marks the user as logged in to the pharmacy service
     */
    private fun setUserLoggedIn() {
        // Saves the user id and signed-in status, copies the email and password onto the stored
        // user, then replaces the patient profiles.
        getPharmacyUserRepo()?.let {
            it.setPreferenceUserId(userEmailAddress)
            it.setPreferenceUserPharmacySignInStatus(true)

            // Save User
            val pharmacyUser = it.getPharmacyUser()

            pharmacyUser.userId = userEmailAddress
            pharmacyUser.password = userPassword

            // The profiles are sorted before storing. The index of the profile in use is read
            // before setPatientProfiles and written back afterwards, so replacing the list and
            // rebuilding relationships keeps the same selected index.
            PatientProfile.sortThePatientProfiles(patientProfilesList)
            val indexOfProfileBeingUsed = it.getPatientProfileIndexBeingUsed()
            it.setPatientProfiles(patientProfilesList)
            registerMachineToken()
            UserRelationship.populateUserRelationshipsFromPatientProfiles(it)
            it.setPatientProfileIndexBeingUsed(indexOfProfileBeingUsed)
            updateUserTrustedDeviceStatus()

            // Only the form copy is cleared; the password already copied onto the stored pharmacy
            // user stays. This also flushes sign-in state with setValue, so it must run on the
            // main thread.
            clearPassword()
        }
        addEvent(NotifyEvent.AccessibilityAnnouncement(R.string.ada_pharmacy_user_signed_in))
    }

    /**
     * Writes the given token to the repo preference and to the in-memory user, the same two places
     * registerMachineToken writes.
     */
    private fun setCachedMachineToken(machineToken: MachineToken) {
        val pharmacyUserRepo = getPharmacyUserRepo()
        pharmacyUserRepo.setPreferenceMachineTokenValue(machineToken.value)

        val pharmacyUser = pharmacyUserRepo.getPharmacyUser()
        pharmacyUser.machineToken = machineToken
    }

    /**
     * Does nothing until a valid answer has supplied a token. On the trusted-device path the token
     * was already written by bypassSecurityQuestionProcessingIfThisIsATrustedDevice or
     * setCachedMachineToken.
     */
    private fun registerMachineToken() {
        validAnswerMachineToken?.let {
            // Pharmacy Repo
            val pharmacyUserRepo = getPharmacyUserRepo()
            pharmacyUserRepo.setPreferenceMachineTokenValue(it.value)
            // Pharmacy User
            val pharmacyUser = pharmacyUserRepo.getPharmacyUser()
            pharmacyUser.machineToken = it
        }
    }

    /**
     * Runs only when remember-on-device was checked. If the email already has a trusted entry,
     * that entry is flagged; otherwise the repo's current user is flagged and appended to the
     * trusted list.
     */
    private fun updateUserTrustedDeviceStatus() {
        if (userRememberOnDevice) {
            val trustedPharmacyUser = getTrustedPharmacyUser()

            if (trustedPharmacyUser != null) {
                trustedPharmacyUser.isTrustedDevice = true
            } else {
                Log.v(
                    TAG,
                    "id not currently in trusted users list: adding it to list"
                )
                getPharmacyUserRepo().pharmacyUser.isTrustedDevice = true
                getPharmacyUserRepo().addUserToListOfTrustedUsers(
                    getPharmacyUserRepo().pharmacyUser
                )
            }
        }
    }

    /**
     * Returns null while no questions are loaded; otherwise the choice is left to
     * SecurityQuestion.determineWhichQuestionToAsk.
     */
    private fun getNextQuestionToAsk(): SecurityQuestion? {
        return securityQuestions?.let {
            return SecurityQuestion.determineWhichQuestionToAsk(it)
        }
    }

    private val _signInState = MutableLiveData<PharmacyLoginSignInState>()
    val signInState: LiveData<PharmacyLoginSignInState>
        get() = _signInState

    /**
     * Provides a snapshot of Sign In Form data
     * based on current workflow state
     */
    fun flushSignInState() {
        // Uses setValue, so it must run on the main thread.
        _signInState.value = createSignInState()
    }

    /**
     * Forgot-password and enrollment are always enabled, and only the format flag depends on the
     * fields.
     */
    private fun createSignInState(): PharmacyLoginSignInState {
        return PharmacyLoginSignInState(
            userEmailAddress,
            userPassword,
            enableForgotPassword = true,
            enableEnrollment = true,
            credentialsFormatedOk = isCredentialsFormatValid()
        )
    }

    /**
     * For example, a valid email with password "" gives false, and a null email gives false
     * whatever the password is.
     */
    fun isCredentialsFormatValid(): Boolean {
        return isEmailAddressFormatValid(userEmailAddress) &&
            isPasswordFormatValid(userPassword)
    }

    /**
     * A null email is invalid; otherwise the check is passed to GeneralUtil.validateEmailAddress
     * with 0 as its second argument.
     */
    private fun isEmailAddressFormatValid(email: String?): Boolean {
        return email?.let {
            return GeneralUtil.validateEmailAddress(it, 0)
        } ?: false
    }

    /**
     * Any non-empty string passes, so " " is accepted while "" and null are rejected.
     */
    private fun isPasswordFormatValid(pw: String?): Boolean {
        return pw?.let {
            return it.isNotEmpty()
        } ?: false
    }

    val _securityQuestionState = MutableLiveData<PharmacyLoginSecurityQuestionState>()
    val securityQuestionState: LiveData<PharmacyLoginSecurityQuestionState>
        get() = _securityQuestionState

    private var activeQuestion: SecurityQuestion? = null
    /**
     * Set when a fingerprint scan supplies the credentials, and reported in the signed-in
     * analytics.
     */
    private var usedFingerPrintForAuth = false
    private var userAnswer: String? = null

    /**
     * Posts null when there is no active question, which clears the form for observers.
     */
    fun flushSecurityQuestionState() {
        _securityQuestionState.value = createSecurityQuestionState()
    }

    fun createSecurityQuestionState(): PharmacyLoginSecurityQuestionState? {
        activeQuestion?.let {
            return PharmacyLoginSecurityQuestionState(
                it.id,
                it.question,
                userAnswer,
                userRememberOnDevice
            )
        } ?: return null
    }

    /**
     * Returns null when questions are not loaded or the id is unknown;
     * validateSecurityQuestionAnswer then does nothing.
     */
    private fun getQuestionById(id: String): SecurityQuestion? {
        securityQuestions?.let {
            it.findQuestionById(id)?.let {
                return it
            } ?: return null
        } ?: return null
    }

    /**
     * Assigned only in doPharmacySignIn, so onFingerprintEnrollmentSucceeded throws
     * UninitializedPropertyAccessException if it runs before any sign-in.
     */
    private lateinit var pharmacyCredentials: BasicAuthCredentials

    private val defaultEmailFromApplication: String? get() = this.customerProfileRepository.getActiveProfile()?.emailAddress

    private val defaultEmailFromPharmacy: String?
        get() = getPharmacyUserRepo().getPreferenceUserId()?.let {
            if (StringUtil.isNotEmpty(it)) it else null
        }

    /**
     * The pharmacy-stored id wins unless it is empty. For example, a stored "" falls back to the
     * active customer profile email, and if both are missing the result is null.
     */
    private val defaultStartingEmail: String?
        get() = defaultEmailFromPharmacy ?: defaultEmailFromApplication

    /**
     * This does not refresh the form; use setUserEmailAddressAndFlush when observers need the new
     * value.
     */
    fun setUserEmailAddress(emailAddress: String?) {
        userEmailAddress = emailAddress
    }

    fun setUserEmailAddressAndFlush(emailAddress: String?) {
        setUserEmailAddress(emailAddress)
        flushSignInState()
    }

    fun clearPassword() {
        setUserPasswordAndFlush("")
    }

    fun setUserPassword(password: String?) {
        userPassword = password
    }

    fun setUserPasswordAndFlush(password: String?) {
        setUserPassword(password)
        flushSignInState()
    }

    fun setUserAnswer(answer: String?) {
        userAnswer = answer
    }

    fun navigateToUserEnrollment() {
        RXLoginAnalyticsUtil.rxLoginAnalyticForCreateAccount(analyticsManager)
        addEvent(NavigateEvent.PharmacyEnrollment)
    }

    /**
     * On a trusted device the questions are skipped, complete-flow analytics are sent with
     * remember-me true, and profiles load at once; otherwise the question screen is shown.
     */
    fun routeToSecurityQuestion() {
        if (bypassSecurityQuestionProcessingIfThisIsATrustedDevice()) {
            RXLoginAnalyticsUtil.rxLoginAnalyticForCompleteFlow(
                analyticsManager,
                AnalyticsPageName.Rx.SecurityQuestions,
                CompleteFlowComponent.SecurityQuestions(
                    CustomerLockedOut.False(_AnalyticsObjectRememberMeTrue)
                )
            )
            callLoadProfiles()
        } else {
            navigateToSecurityQuestion()
        }
    }

    /**
     * Passes the current email so the forgot-password screen can pre-fill it.
     */
    fun doForgotPassword() {
        RXLoginAnalyticsUtil.rxLoginAnalyticForStartingFlow(
            analyticsManager,
            AnalyticsPageName.Rx.SignIn,
            StartFlowComponent.SignIn
        )
        addEvent(NavigateEvent.ForgotPasswordNative(userEmailAddress))
    }

    /**
     * @return a PharmacyUserRepo instance from the TaltelinContext
     */
    fun getPharmacyUserRepo(): PharmacyUserRepo {
        // This is looked up on every call rather than held, so each caller sees whatever repo the
        // context currently supplies.
        return PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
    }

    /**
     * Replaces the repo's pharmacy user with a fresh PharmacyUser holding only the id and
     * password, so any session or machine token on the earlier object is not carried over. The id
     * preference is saved before the request starts.
     */
    fun doPharmacySignIn(emailAddress: String, password: String) {
        userEmailAddress = emailAddress
        userPassword = password

        pharmacyCredentials = BasicAuthCredentials(emailAddress, password)

        val pharmacyUser = PharmacyUser()
        pharmacyUser.userId = userEmailAddress
        pharmacyUser.password = userPassword
        getPharmacyUserRepo().setPreferenceUserId(userEmailAddress)
        getPharmacyUserRepo().pharmacyUser = pharmacyUser

        // Resolves to the member callUserSignIn, which launches the request.
        callUserSignIn()
    }

    /**
     * Logs the user out of the pharmacy service
     */
    private fun setUserLoggedOut() {
        clearPassword()
        getPharmacyUserRepo().signOutOfPharmacy()
    }

    /**
     * A successful scan signs in with the stored credentials as if they were typed. If none are
     * stored, the stored credentials are cleared and an error alert is posted.
     */
    fun onFingerprintSucceeded() {
        val fingerprintCreds = fingerprintSignInManager.getPharmacyBasicAuthCredentials()
        if (fingerprintCreds.isPresent) {
            usedFingerPrintForAuth = true
            // If fingerprint scan succeeded try to sign in
            // with the stored credentials
            doPharmacySignIn(
                emailAddress = fingerprintCreds.get().username,
                password = fingerprintCreds.get().password
            )
        } else {
            // No stored credentials: clear any stored creds and report the error.
            FingerprintSigninManager.clearPharmacyBasicAuthCredentials(taltelinContext.preferencesManager)
            addEvent(NotifyEvent.FingerPrintErrorAlert)
        }
    }

    /**
     * Saves the credentials from the current sign-in for later fingerprint use, then reruns
     * checkUserSecurityQuestions if questions are loaded.
     */
    fun onFingerprintEnrollmentSucceeded() {
        // Credentials user submitted at login, will be used to sign in next time
        fingerprintSignInManager.storePharmacyBasicAuthCredentials(pharmacyCredentials)
        securityQuestions?.let {
            checkUserSecurityQuestions(it)
        }
    }

    /**
     * Turns off the user's fingerprint preference, then carries on exactly like the success path.
     */
    fun onFingerprintEnrollmentDismissed() {
        // Disable fingerprint signins and continue as if the enrollment succeeded
        FingerprintSigninManager.setFingerprintEnabledByUserForPharmacy(
            taltelinContext.preferencesManager, false
        )
        securityQuestions?.let {
            checkUserSecurityQuestions(it)
        }
    }

    /**
     * Stores the security questions, selects the active question
     * and moves on to fingerprint enrollment.
     * @param questions the security questions for the user
     */
    fun checkUserSecurityQuestions(questions: SecurityQuestions?) {
        this.securityQuestions = questions
        // The current question is kept unless it has already been asked.
        toggleActiveQuestion()
        addEvent(NavigateEvent.FingerPrintEnrollment)
    }

    fun hideProgressDialog() {
        addEvent(NotifyEvent.HideProgressDialog)
    }

    fun showProgressDialog(resourceId: Int) {
        addEvent(NotifyEvent.ShowProgressDialog(resourceId))
    }

    /**
     * Marks the session signed in, sets the token on the in-memory user when one exists, and
     * always stores it as a preference.
     */
    private fun setUserSessionToken(token: String) {
        userIsSignedIn = true
        val pharmacyUser = getPharmacyUserRepo().pharmacyUser
        pharmacyUser?.sessionToken = token
        getPharmacyUserRepo().setPreferenceSessionTokenValue(token)
    }

    fun getPharmacyUser(): PharmacyUser? {
        return getPharmacyUserRepo().pharmacyUser
    }

    private fun navigateToHome() {
        addEvent(home)
    }

    /**
     * Sends Analytics event for customer locked condition
     */
    private fun sendAnalyticsForCustomerLocked() {
        RXLoginAnalyticsUtil.rxLoginAnalyticForCompleteFlow(
            analyticsManager,
            AnalyticsPageName.Rx.SecurityQuestions,
            CompleteFlowComponent.SecurityQuestions(
                CustomerLockedOut.True
            )
        )
    }

    fun sendAnalyticsForNewLoginInit() {
        RXLoginAnalyticsUtil.rxLoginAnalyticsForInitAppScenario(analyticsManager, AnalyticsPageName.Rx.SignIn)
    }

    /**
     * Each lock notice sends analytics, drops the user from the trusted list so the next sign-in
     * asks questions, and posts the matching event.
     */
    private fun notifyPharmacyAccountLockedScreen() {
        sendAnalyticsForCustomerLocked()
        removeUserFromTrustedUsers()
        addEvent(NotifyEvent.PharmacyAccountLocked)
    }

    private fun notifyBannerAccountLockedScreen(response: AuthenticationResponse) {
        sendAnalyticsForCustomerLocked()
        removeUserFromTrustedUsers()
        addEvent(NotifyEvent.BannerAccountLocked(response.message))
    }

    private fun notifyPharmacyAccountTemporarilyUnlockedScreen(response: AuthenticationResponse) {
        sendAnalyticsForCustomerLocked()
        removeUserFromTrustedUsers()
        addEvent(NotifyEvent.PharmacyAccountTemporarilyUnlocked(response.message))
    }

    /**
     * @return the pharmacy user if they are a trusted user
     */
    private fun getTrustedPharmacyUser(): PharmacyUser? {
        // Returns null when no email is set; otherwise looks the email up in the repo's trusted
        // list.
        userEmailAddress?.let {
            return getPharmacyUserRepo().checkIfUserIsAlreadyInTrustedList(it)
        }
        return null
    }

    /**
     * For a trusted email, marks the sign-in status preference true and copies the stored machine
     * token value into a new MachineToken. It then writes that value to the token preference and
     * to the in-memory user, and returns true; any other email returns false.
     */
    private fun bypassSecurityQuestionProcessingIfThisIsATrustedDevice(): Boolean {
        // Determine if user is in trusted list
        // if so, then don't ask security questions -
        // get machine token as part of auth request
        val trustedPharmacyUser = getTrustedPharmacyUser()
        if (trustedPharmacyUser != null) {
            Log.v(
                TAG,
                "id is in trusted users list: " +
                    "skipping asking security questions and " +
                    "getting machine token " +
                    "for id from trusted users list"
            )
            getPharmacyUserRepo().setPreferenceUserPharmacySignInStatus(true)

            // because just need to send machine token,
            // not questions/answers from secquest response, creating new
            // machine taken object that wraps
            // up the value from trusted users list
            val machineToken = MachineToken()
            machineToken.value = trustedPharmacyUser.machineToken.value

            // set machine token value from trusted users list to pharmacy cloud
            getPharmacyUserRepo()
                .setPreferenceMachineTokenValue(
                    trustedPharmacyUser.machineToken.value
                )

            val pharmacyUser = getPharmacyUserRepo().pharmacyUser
            // set machine token value from trusted users list to user object
            pharmacyUser.machineToken = machineToken
            return true
        }

        Log.v(
            TAG,
            "id not in trusted users list: need to ask security questions to get machine token"
        )
        return false
    }

    /**
     * Resolved through the injected context held by the view model.
     */
    internal fun getResourceString(id: Int): String {
        return appContext.getString(id)
    }

    //
    // LINKED PHARMACY USER - SECURITY QUESTIONS
    //
    // State determination
    internal var securityQuestions: SecurityQuestions? = null
    private set

    private var nextQuestion: Boolean = false

    /**
     * Filled from a valid answer response and written out by registerMachineToken when profiles
     * load and when sign-in completes.
     */
    internal var validAnswerMachineToken: MachineToken? = null
    private set
    /**
     * A null active question counts as asked through the ?: true. For example, on first entry null
     * selects a question; a question not yet asked is kept; once callAnswerVerify marks it asked,
     * the next call picks another one.
     */
    fun toggleActiveQuestion() {
        if (activeQuestion?.isHasBeenAsked ?: true) {
            activeQuestion = getNextQuestionToAsk()
        }
    }

    /**
     * Uses the id of the in-memory user, which may differ from the typed email if the user object
     * was not refreshed.
     */
    private fun removeUserFromTrustedUsers() {
        getPharmacyUser()?.let {
            getPharmacyUserRepo().removeUserFromListOfTrustedUsers(it.getUserId())
        }
    }

    /**
     * Once true, determineNextStep only shows the locked message; the reset leaves this flag as it
     * is.
     */
    private var accountLocked: Boolean = false
    /**
     * If user doesn't successfully answer security questions,
     * account gets locked
     */
    private fun processMaxQuestionsNotAnswered() {
        accountLocked = true
        getPharmacyUserRepo().removeUserFromListOfTrustedUsers(
            getPharmacyUserRepo().getPharmacyUser().getUserId()
        )
        getResourceString(R.string.pharmacy_locked_security_questions)
        notifyPharmacyAccountLockedScreen()
    }

    /**
     * If user enters incorrect security question answer
     */
    private fun displayIncorrectAnswerAlert() {
        // The incorrect-answer text is both lowercased into the analytics constraint and shown
        // unchanged in an OK dialog.
        val incorrectSecurityQuestionMsg =
            getResourceString(
                R.string.pharmacy_new_login_security_questions_dialog_incorrect_answer_text
            )
        val constraints = arrayListOf(
            ErrorObject.UserConstraint(
                AnalyticsObject.ErrorCategory.Account,
                incorrectSecurityQuestionMsg.lowercase(Locale.getDefault()),
                "",
                null
            )
        )

        RXLoginAnalyticsUtil.rxLoginAnalyticsForUserConstraintError(
            analyticsManager,
            AnalyticsPageName.Rx.SecurityQuestions,
            ComponentName.SecurityQuestions,
            constraints
        )
        showIncorrectAnswerDialog(
            R.string.pharmacy_securityquestions_dialog_incorrectanswer_title,
            incorrectSecurityQuestionMsg
        )
    }

    private fun showIncorrectAnswerDialog(titleId: Int, message: String) {
        val alertDialog = NotifyEvent.ShowMessageWithOk(titleId, message)
        addEvent(alertDialog)
    }

    /**
     * Clears the signed-in flag before launching, so determineNextStep cannot count an earlier
     * session while the request runs. The coroutine is cancelled if the view model is cleared.
     */
    internal fun callUserSignIn() {
        userIsSignedIn = false

        viewModelScope.launch {
            this@PharmacyLoginViewModel.userSignIn(pharmacyUserLoginViewModel = this@PharmacyLoginViewModel)
        }
    }

    /**
     * The branches are tested in order and the first match wins, so order matters. For example,
     * isInvalid true with isLocked false returns InvalidCredentials; isInvalid and isLocked both
     * true with no session token returns BannerAccountLocked. Only the signed-in branch returns
     * null, and the lock branches also post their own events.
     */
    internal fun processUserSignInResponse(response: AuthenticationResponse): NotifyEvent? {
        var retVal: NotifyEvent? = null
        response.let {
            if (isInvalidButNotLocked(it)) {
                userIsSignedIn = false

                val constraints = arrayListOf(
                    ErrorObject.UserConstraint(
                        AnalyticsObject.ErrorCategory.Account,
                        it.message.lowercase(Locale.getDefault()),
                        "",
                        null
                    )
                )
                RXLoginAnalyticsUtil.rxLoginAnalyticsForUserConstraintError(
                    analyticsManager,
                    AnalyticsPageName.Rx.SignIn,
                    ComponentName.MyPrescriptions,
                    constraints
                )
                retVal = NotifyEvent.InvalidCredentials(it.message)
            } else if (isLockedDueToInvalidSecurityQuestionAnswers(it)) {
                accountLocked = true
                notifyPharmacyAccountLockedScreen()
                retVal = NotifyEvent.PharmacyAccountLocked
            } else if (isTemporarilyUnlockedByCustomerSupport(it)) {
                accountLocked = true
                notifyPharmacyAccountTemporarilyUnlockedScreen(it)
                retVal = NotifyEvent.PharmacyAccountTemporarilyUnlocked(it.message)
            } else if (isLinkedAndHasSessionToken(it)) {
                // When the email is already trusted, its stored machine token is reused and the
                // user counts as validated, so determineNextStep goes straight to profiles.
                // Otherwise userValidated stays false and questions are loaded.
                userIsSignedIn = true
                val trustedPharmacyUser = getTrustedPharmacyUser()
                if (trustedPharmacyUser != null) {
                    setCachedMachineToken(trustedPharmacyUser.machineToken)
                    userValidated = true
                }
                it.sessionToken?.let {
                    setUserSessionToken(it)
                }
            } else if (isInvalidAndLocked(it)) {
                accountLocked = true
                notifyBannerAccountLockedScreen(it)
                retVal = NotifyEvent.BannerAccountLocked(it.message)
            } else if (!it.isLinked) {
                retVal = NotifyEvent.AccountNotLinkedToPharmacy
            } else {
                retVal = NotifyEvent.DisplayMessage(it.message)
            }
        }
        return retVal
    }

    private fun isLinkedAndHasSessionToken(authenticationResponse: AuthenticationResponse): Boolean {
        return authenticationResponse.sessionToken != null && authenticationResponse.isLinked
    }

    private fun isInvalidAndLocked(authenticationResponse: AuthenticationResponse): Boolean {
        return authenticationResponse.isInvalid && authenticationResponse.isLocked
    }

    private fun isInvalidButNotLocked(authenticationResponse: AuthenticationResponse): Boolean {
        return authenticationResponse.isInvalid && !authenticationResponse.isLocked
    }

    private fun isLockedDueToInvalidSecurityQuestionAnswers(
        authenticationResponse: AuthenticationResponse
    ): Boolean {
        return authenticationResponse.isAccountLocked
    }

    private fun isTemporarilyUnlockedByCustomerSupport(
        authenticationResponse: AuthenticationResponse
    ): Boolean {
        return authenticationResponse.isAccountTemporarilyUnlocked
    }

    /**
     * Logs a customer-facing error against the sign-in endpoint and returns a generic message
     * event instead of the exception text.
     */
    internal fun processUserSignInException(e: Exception): NotifyEvent {
        val errorMsg = getResourceString(R.string.pharmacy_login_error_validating_credentials)
        sendAnalyticsForCustomerFacingServiceError(
            errorMessage = errorMsg,
            endpoint = authWebServiceAdapter.endpointSignin(),
            exception = e
        )

        return NotifyEvent.DisplayExceptionMessage(errorMsg)
    }

    fun sendAnalyticsForCustomerFacingServiceError(
        errorMessage: String,
        endpoint: String,
        exception: Exception,
        componentName: ComponentName = ComponentName.SignIn
    ) {
        // For example, a WebServiceResponseException with status 401 gives "401", one without a
        // response error gives "", a ConnectException gives "503", and any other exception, a
        // SocketTimeoutException included, gives "-1".
        val errorCode = when (exception) {
            is WebServiceResponseException -> {
                exception.webServiceResponseError?.let { it.status.toString() } ?: ""
            }

            is ConnectException -> {
                "503"
            }

            else -> {
                "-1"
            }
        }

        sendAnalyticsForCustomerFacingServiceError(
            errorMessage = errorMessage,
            responseCode = errorCode,
            endpoint = endpoint,
            componentName = componentName
        )
    }

    fun sendAnalyticsForCustomerFacingServiceError(
        errorMessage: String,
        responseCode: String,
        endpoint: String,
        componentName: ComponentName = ComponentName.SignIn
    ) {
        // The message is lowercased in the default locale and sent as one error with its endpoint
        // and code, always under the PharmacyAndWellness category and the sign-in page.
        val constraints = listOf(
            ErrorObject.CustomerFacingError(
                AnalyticsObject.ErrorCategory.PharmacyAndWellness,
                errorMessage.lowercase(Locale.getDefault()),
                endpoint,
                responseCode
            )
        )
        RXLoginAnalyticsUtil.rxLoginAnalyticsForCustomerFacingServiceError(
            analyticsManager,
            AnalyticsPageName.Rx.SignIn,
            componentName,
            constraints
        )
    }

    fun sendAnalyticsForSecurityQuestionsInit() {
        RXLoginAnalyticsUtil.rxLoginAnalyticsForInitAppScenario(
            analyticsManager,
            AnalyticsPageName.Rx.SecurityQuestions
        )
    }

    /**
     * The attempt flag is set before launching, so workflowNeedToLoadProfiles turns false and a
     * second determineNextStep cannot start another load. The validated token is written to the
     * repo first.
     */
    internal fun callLoadProfiles() {
        profileLoadAttempted = true
        registerMachineToken()
        viewModelScope.launch {
            loadPatientProfiles(this@PharmacyLoginViewModel)
        }
    }

    /**
     * Only stores the list. An empty list is still non-null, so it counts as loaded when
     * determineNextStep next checks for completion.
     */
    internal fun processLoadProfilesSuccess(profilesList: List<PatientProfile>) {
        patientProfilesList = profilesList
    }

    /**
     * Shows the same dialog as the exception path but sends no analytics.
     */
    internal fun processLoadProfilesError(msg: String) {
        addEvent(NotifyEvent.PatientProfileServiceErrorDialog)
    }

    /**
     * Logs against the profile endpoint before showing the error dialog.
     */
    internal fun processLoadProfilesException(e: Exception) {
        sendAnalyticsForCustomerFacingServiceError(
            getResourceString(R.string.pharmacy_login_error_loading_profiles),
            profileWebServiceAdapter.endpointProfileLoad(),
            e
        )
        addEvent(NotifyEvent.PatientProfileServiceErrorDialog)
    }

    fun navigateToPharmacySignIn() {
        userIsSignedIn = false
        RXLoginAnalyticsUtil.rxLoginAnalyticsForInitAppScenario(analyticsManager, AnalyticsPageName.Rx.SignIn)
        addEvent(NavigateEvent.PharmacyLoginSignInForm)
    }

    fun displayMessage(userMessage: String) {
        addEvent(NotifyEvent.DisplayMessage(userMessage))
    }

    /**
     * Selects the active question and navigates to the security question step.
     */
    private fun navigateToSecurityQuestion() {
        toggleActiveQuestion()
        addEvent(NavigateEvent.SecurityQuestion)
    }

    private fun sendAnalyticsForLoadingSecurityQuestions() {
        RXLoginAnalyticsUtil.rxLoginAnalyticForStartingFlow(
            analyticsManager,
            AnalyticsPageName.Rx.SignIn,
            StartFlowComponent.SecurityQuestions
        )
    }

    /**
     * postValue can be called from background threads. If several values are posted before the
     * main thread runs, LiveData delivers only the last one, so an earlier event can be lost.
     */
    fun addEvent(event: NavigateEvent) {
        _navigateEvents.postValue(Event(event))
    }

    fun addEvent(event: NotifyEvent) {
        _notifyEvents.postValue(Event(event))
    }

    private var loginCanceled = false

    private var userValidated = false
    private var questionLoadAttempted = false
    private var profileLoadAttempted = false
    private var patientProfilesList: List<PatientProfile>? = null
    private var userIsSignedIn: Boolean = false

    /**
     * For example, signed in and validated with an empty profile list counts as complete, while a
     * null list does not.
     */
    private val workflowIsLoginCompleted: Boolean
        get() {
            return userIsSignedIn && userValidated && patientProfilesList != null
        }

    /**
     * Login workflow step determination
     */
    private val workflowNeedToLoadQuestions: Boolean
        get() {
            // When fingerprint enrollment is wanted, questions load even if the user is already
            // validated or the login was cancelled.
            return fingerprintSignInManager.shouldTryToEnrollPharmacy() ||
                (!loginCanceled && !userValidated && securityQuestions == null)
        }

    private val workflowNeedToAskQuestions: Boolean
        get() = (!loginCanceled && !userValidated && securityQuestions != null)

    /**
     * Needs both a session and a validated user, and runs only once per reset because of
     * profileLoadAttempted.
     */
    private val workflowNeedToLoadProfiles: Boolean
        get() = (!loginCanceled && userIsSignedIn && userValidated && !profileLoadAttempted)

    /**
     * Login workflow step determination
     */
    fun determineNextStep() {
        if (loginCanceled) {
            closeLoginNotSignedIn()
            return
        }

        if (accountLocked) {
            displayMessage("Account is Locked")
            return
        }

        if (workflowIsLoginCompleted) {
            closeLoginSignedIn()
            return
        }

        if (workflowNeedToLoadQuestions) {
            callLoadQuestions()
            return
        }

        if (workflowNeedToAskQuestions) {
            navigateToSecurityQuestion()
            return
        }

        if (workflowNeedToLoadProfiles) {
            callLoadProfiles()
            return
        }
    }

    /**
     * Marks the attempt and sends start-flow analytics before launching the request.
     */
    internal fun callLoadQuestions() {
        questionLoadAttempted = true
        sendAnalyticsForLoadingSecurityQuestions()

        viewModelScope.launch {
            this@PharmacyLoginViewModel.loadSecurityQuestions(this@PharmacyLoginViewModel)
        }
    }

    /**
     * A null response is logged as an error and shown; an empty list only shows a message. A
     * non-empty list is wrapped and handed to checkUserSecurityQuestions, which moves on to
     * fingerprint enrollment.
     */
    internal fun processLoadQuestionsResponse(response: List<SecurityQuestion>?) {
        response?.let {
            if (it.isNotEmpty()) {
                this.securityQuestions = SecurityQuestions(it)
                checkUserSecurityQuestions(securityQuestions)
            } else {
                displayMessage(getResourceString(R.string.pharmacy_login_error_no_available_security_questions))
            }
        } ?: run {
            val errorMsg = getResourceString(R.string.pharmacy_login_error_loading_security_questions)
            sendAnalyticsSecurityQuestionMessage(errorMsg)
            displayMessage(errorMsg)
        }
    }

    internal fun processLoadQuestionsException(e: Exception) {
        val exceptionMsg = getResourceString(R.string.pharmacy_login_error_loading_security_questions)
        sendAnalyticsForCustomerFacingServiceError(
            errorMessage = exceptionMsg,
            endpoint = authWebServiceAdapter.endpointLoadQuestions(),
            exception = e
        )
        displayMessage(exceptionMsg)
    }

    /**
     * Launched from UI
     * @param userQuestionId the pharmacy QuestionID
     * @param userAnswer the text of the answer
     */
    fun validateSecurityQuestionAnswer(
        userQuestionId: String,
        userAnswer: String,
        userTrustedDevice: Boolean
    ) {
        // An unknown question id is ignored without any event.
        getQuestionById(userQuestionId)?.let {
            callAnswerVerify(it, userAnswer, userTrustedDevice)
        }
    }

    /**
     * Clears validation and marks the question asked before the request, so the next
     * toggleActiveQuestion moves to a different question whatever the result.
     */
    internal fun callAnswerVerify(
        userQuestion: SecurityQuestion,
        userAnswer: String,
        userRememberOnDevice: Boolean
    ) {
        userValidated = false

        userQuestion.isHasBeenAsked = true

        // verify answer to security question
        viewModelScope.launch {
            verifyAnswer(
                this@PharmacyLoginViewModel,
                userQuestion,
                userAnswer,
                userRememberOnDevice
            )
        }
    }

    /**
     * A valid answer sends analytics carrying the remember-me choice, records the choice, marks
     * the user validated, stores and registers the token, updates trust, and returns true. An
     * invalid one either locks the account or shows the incorrect-answer dialog and returns false.
     * A null response takes the exception path.
     */
    internal fun processAnswerVerifyResponse(
        response: AnswerValidationResponse?,
        userRememberOnDevice: Boolean
    ): Boolean {
        var retValue = false
        response?.let {
            if (it.isValid) {
                if (userRememberOnDevice) {
                    RXLoginAnalyticsUtil.rxLoginAnalyticForCompleteFlow(
                        analyticsManager,
                        AnalyticsPageName.Rx.SecurityQuestions,
                        CompleteFlowComponent.SecurityQuestions(
                            CustomerLockedOut.False(
                                _AnalyticsObjectRememberMeTrue
                            )
                        )
                    )
                } else {
                    RXLoginAnalyticsUtil.rxLoginAnalyticForCompleteFlow(
                        analyticsManager,
                        AnalyticsPageName.Rx.SecurityQuestions,
                        CompleteFlowComponent.SecurityQuestions(
                            CustomerLockedOut.False(
                                _AnalyticsObjectRememberMeFalse
                            )
                        )
                    )
                }
                this.userRememberOnDevice = userRememberOnDevice
                userValidated = true

                validAnswerMachineToken = it.machineToken

                // set value of successful answers machine token to pharmacy cloud
                registerMachineToken()

                // if user has remember on device checkbox checked,
                // then update user trusted device status
                updateUserTrustedDeviceStatus()

                // The id is added only when the repo user is flagged trusted and is not already
                // listed, so the trusted list gains no duplicate entry.
                getPharmacyUserRepo().getPharmacyUser().let {
                    // if this id is a trusted device now,
                    // i.e., user picked checkbox
                    if (it.isTrustedDevice) {
                        // check if id is already in trusted users list, if not, add new id
                        if (getPharmacyUserRepo()
                            .checkIfUserIsAlreadyInTrustedList(
                                getPharmacyUserRepo().pharmacyUser.getUserId()
                            ) == null
                        ) {
                            getPharmacyUserRepo()
                                .addUserToListOfTrustedUsers(
                                    getPharmacyUserRepo().pharmacyUser
                                )
                        }
                    }
                }
                retValue = true
            } else {
                if (it.isAccountIsLocked) {
                    accountLocked = true

                    processMaxQuestionsNotAnswered()
                } else {
                    displayIncorrectAnswerAlert()
                }
                retValue = false
            }
        } ?: run {
            processAnswerVerifyException(WebServiceResponseException(null))
        }
        return retValue
    }

    /**
     * Signals the failure three ways: the resend flag, the snackbar text and a DisplayMessage
     * event.
     */
    fun processAnswerVerifyException(e: Exception) {
        val errorMsg =
            getResourceString(R.string.pharmacy_login_error_validating_security_question_answer)
        sendAnalyticsForCustomerFacingServiceError(
            errorMessage = errorMsg,
            endpoint = authWebServiceAdapter.endpointValidateAnswer(),
            exception = e
        )
        _showServiceExceptionResendMessage.postValue(true)
        _snackBarResult.postValue(errorMsg)
        displayMessage(errorMsg)
    }

    private val _showServiceExceptionResendMessage = MutableLiveData<Boolean>()
    val showServiceExceptionResendMessage: LiveData<Boolean>
        get() = _showServiceExceptionResendMessage

    private val _snackBarResult = MutableLiveData<String>()
    val snackBarResult: LiveData<String>
        get() = _snackBarResult

    // Runs after every property above has been initialized
    init {
        resetPharmacyLogin()
    }

    companion object {
        /**
         * The extras key read by configure.
         */
        const val INTENT_FROM_HOME_PAGE = "INTENT_FROM_HOME_PAGE"

        const val TAG = "PharmacyLoginViewModel"
    }
}

/**
 * Runs callUserSignInDestination on the IO dispatcher and then resumes on the caller's context. A
 * non-null destination is navigated to directly; otherwise determineNextStep picks the next step.
 */
suspend fun PharmacyLoginViewModel.callUserSignIn() {
    val destination = withContext(Dispatchers.IO) { this@callUserSignIn.callUserSignInDestination() }
    if (destination != null) {
        addEvent(destination)
    } else {
        determineNextStep()
    }
}
