/*
 * Backs the account screen: each user action starts a coroutine in viewModelScope that calls a
 * profile, account, OAuth, user or messaging service, then posts the service result into a private
 * MutableLiveData that the screen reads through a read-only getter. Long calls post a message to
 * progressDialogEvent before the request and null after it, and failures may also post to
 * snackBarEvent. The active customer profile in CustomerProfileRepository is shared state: it is
 * loaded at construction, read for names, email and division, and partly rewritten after a profile
 * update. Analytics calls only build a scenario and pass it to telemeter.record. setUserId must be
 * called before getSocialConnections, or that call reports a failure.
 */
package com.taltelin.mobile.myaccount.ui

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.AccountSection
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.AlertType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.EmailPreference
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.EmailPreferencesCategory
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.FormFieldName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.FormName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SmsPreferencesType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.communications.domain.OptInRequest
import com.taltelin.mobile.communications.domain.OptInStatusRequest
import com.taltelin.mobile.communications.domain.TriggerType
import com.taltelin.mobile.communications.service.MobileCommunicationsService
import com.taltelin.mobile.communications.service.MobileCommunicationsService.OptInResult
import com.taltelin.mobile.communications.service.MobileCommunicationsService.OptInStatusResult
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.model.PersonalInformation
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.EmailAvailableResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.GetCustomerProfileResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.GetEmailSubscriptionsResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.PersonalInformationResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.SetEmailSubscriptionsResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.UpdateAdvertisingPreferencesResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.UpdateEmailResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.UpdatePasswordResult
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.myaccount.service.AccountsService
import com.taltelin.mobile.myaccount.service.AccountsService.AgeInformationResult
import com.taltelin.mobile.myaccount.service.AccountsService.UpdateAccountResult
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.oauth.service.OAuthService.GoogleSocialLinkResult
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.domain.UserEmailPreference
import com.taltelin.mobile.user.service.UserService
import com.taltelin.mobile.user.service.UserService.SocialConnectionListResult
import com.taltelin.mobile.user.service.UserService.SocialUnlinkResult
import com.taltelin.mobile.viewmodel.MultiObserverSingleLiveEvent
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles business logic for the my account screen
 */
class MyAccountViewModel @Inject constructor(
    internal val context: Context,
    private val customerProfileService: CustomerProfileService,
    internal val userService: UserService,
    internal val oAuthService: OAuthService,
    private val accountsService: AccountsService,
    private val configurationComponent: ConfigurationComponent,
    private val userModalityManager: UserModalityManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val mobileCommunicationsService: MobileCommunicationsService,
    private val telemeter: Telemeter,
    private val userManagerComponent: TaltelinUserManagerComponent

) : ViewModel() {
    /**
     * Stays null until setUserId is called, and getSocialConnections posts a failure while it is
     * null.
     */
    private var userId: String? = null
    /**
     * Only written when a social connections fetch succeeds, so after a failed fetch it keeps
     * whatever value it had before.
     */
    var isAccountLinkedToGoogle: Boolean = false

    /**
     * This is where we keep track of the different states that the My Account screen can be in
     */
    private val myAccountView = MutableLiveData<MyAccountView>()
    /**
     * Written with setValue in navigateToSignOutState, so that method must be called on the main
     * thread.
     */
    private val signOutRequest = MutableLiveData<Unit>()
    /**
     * Posted by updateProfile only after any local name change has been saved to the repository.
     */
    private val updatePersonalInformation = MultiObserverSingleLiveEvent<PersonalInformationResult>()
    /**
     * Non-null values are loading messages and null means hide, so every coroutine that posts a
     * message must post null on each path it finishes on.
     */
    internal val progressDialogEvent = MutableLiveData<String>()
    /**
     * Reset to null by clearSocialLinkUnlinkLiveData so an old link result does not reach a new
     * observer.
     */
    internal val googleSocialLinkResults = MutableLiveData<GoogleSocialLinkResult>()
    private val getEmailSubscriptionsResult = MutableLiveData<GetEmailSubscriptionsResult>()
    private val updateEmailSubscriptionsResult = MutableLiveData<SetEmailSubscriptionsResult>()
    /**
     * Shared by the account updates, age lookup, email subscription and preference flows, and by
     * postSnackbarEvent.
     */
    private val snackBarEvent = SingleLiveEvent<String>()
    private val socialUnlinkResultEvents = MutableLiveData<GoogleUnlinkResult>()
    internal val socialConnectionsResult = MutableLiveData<SocialConnections>()
    /**
     * Used by both updateDateOfBirth and setEmailAsVerified, so an observer cannot tell from the
     * value alone which call produced it.
     */
    private var updateAccountResult = MutableLiveData<UpdateAccountResult?>()
    private val getAgeInformationResult = MutableLiveData<AgeInformationResult?>()
    /**
     * Declared var because clearOptInOutLiveData swaps in a new instance; an observer attached to
     * the old instance gets no later results until it reads optInStatusLiveData again.
     */
    private var getOptInStatus = MutableLiveData<OptInStatusResult?>()
    /**
     * Replaced the same way as getOptInStatus, so observers must read optInOutResultLiveData again
     * after clearOptInOutLiveData.
     */
    private var optInOutResult = MutableLiveData<OptInResult?>()
    private val updateAdvertisingPreferencesResult = MutableLiveData<UpdateAdvertisingPreferencesResult>()
    private val emailAvailableResult = MutableLiveData<EmailAvailableResult>()
    private val updateEmailResult = MutableLiveData<UpdateEmailResult>()
    /**
     * Posted once for each updatePassword call, after the service responds.
     */
    private val updatePasswordResult = SingleLiveEvent<UpdatePasswordResult>()

    /**
     * Starts fetching the profile as soon as the view model exists, so the repository holds fresh
     * data before most screen actions read it.
     */
    init {
        setProfile()
    }

    /**
     * Uses setValue, not postValue, so the new screen is delivered at once and the call must be
     * made on the main thread.
     */
    fun switchScreen(value: MyAccountView) {
        myAccountView.value = value
    }

    /**
     * Shared by optInOut, updateAdvertisingPreferences and screen code, each of which passes its
     * own page, component and account section.
     */
    fun sendUpdatePreferencesScenario(
        pageName: AnalyticsPageName,
        component: UpdatePreferencesComponent,
        section: AccountSection
    ) {
        val usageAnalytic = UpdatePreferencesScenario(
            pageName = pageName,
            componentName = component,
            accountSection = section
        )
        telemeter.record(usageAnalytic)
    }

    /**
     * Asks the user manager each time it is called; no value is cached here.
     */
    fun isAuthenticated(): Boolean = userManagerComponent.isAuthenticated()

    /**
     * Unlinks the user's Google account from their account
     */
    fun unlinkSocial() {
        // Only the Success and Failure results post a value; any other result kind leaves
        // socialUnlinkResultEvents unchanged.
        viewModelScope.launch {
            val result = userService.googleSocialUnlink()
            if (result is SocialUnlinkResult.Success) {
                socialUnlinkResultEvents.postValue(GoogleUnlinkResult.Success)
            } else if (result is SocialUnlinkResult.Failure) {
                socialUnlinkResultEvents.postValue(GoogleUnlinkResult.Failure)
            }
        }
    }

    /**
     * Links the user's Google account to their account
     */
    fun googleSocialLink(account: GoogleSignInAccount?): Job = viewModelScope.launch {
        // A null account or an account with no ID token both end in the technical difficulty
        // error, with no network call.
        val token = account?.idToken

        if (token != null) {
            // The service result is posted as it is, so success and error handling both happen in
            // the observer.
            googleSocialLinkResults.postValue(
                oAuthService.signInWithGoogleSocialLink(token)
            )
        } else {
            googleSocialLinkResults.postValue(
                GoogleSocialLinkResult.Error(getTechnicalDifficultyMessage())
            )
        }
    }

    /**
     * Fetches social connections
     */
    fun getSocialConnections(myAccountView: MyAccountView) {
        // The let block returns the launched Job, so handledLazily is null only when userId is
        // null and no fetch was started.
        val handledLazily = userId?.let {
            viewModelScope.launch {
                when (val result =
                    userService.getSocialConnectionsList(it, GOOGLE)) {
                    is SocialConnectionListResult.Success -> {
                        // Becomes true when any returned connection has a provider equal to
                        // GOOGLE, ignoring case; for example providers ["facebook", "Google"] give
                        // true, and an empty list gives false.
                        isAccountLinkedToGoogle = result.value!!.data
                            .map {
                                    connection -> connection.provider
                            }
                            .any { provider ->
                                    provider.equals(GOOGLE, true)
                            }

                        // The view passed in is returned on success so the observer can move to
                        // the screen that asked for the connections.
                        socialConnectionsResult.postValue(SocialConnections.Success(myAccountView))
                    }
                    is SocialConnectionListResult.Failure -> {
                        socialConnectionsResult.postValue(
                            SocialConnections.Failure(getTechnicalDifficultyMessage())
                        )
                    }
                }
            }
        }

        // Covers the case where no userId was set: the failure is posted at once because no
        // coroutine was launched.
        val shouldHandleNow = handledLazily == null
        if (shouldHandleNow) {
            socialConnectionsResult.postValue(
                SocialConnections.Failure(getTechnicalDifficultyMessage())
            )
        }
    }

    /**
     * Shows a loading dialog, sends the new date of birth, posts the result, then hides the
     * dialog; a failure also shows its message in a snackbar.
     */
    fun updateDateOfBirth(dateOfBirth: String) {
        viewModelScope.launch {
            progressDialogEvent.postValue(context.getString(R.string.kds_loading))
            val result = accountsService.updateDateOfBirth(dateOfBirth)
            // The result is posted before the dialog is hidden, so observers see the outcome
            // whether or not it failed.
            updateAccountResult.postValue(result)
            progressDialogEvent.postValue(null)

            if (result is UpdateAccountResult.Failure) {
                snackBarEvent.postValue(result.message)
            }
        }
    }

    /**
     * Follows the same order as updateDateOfBirth and posts into the same updateAccountResult.
     */
    fun setEmailAsVerified() {
        viewModelScope.launch {
            progressDialogEvent.postValue(context.getString(R.string.kds_loading))
            val result = accountsService.setEmailVerificationDate()
            updateAccountResult.postValue(result)
            progressDialogEvent.postValue(null)
            if (result is UpdateAccountResult.Failure) {
                snackBarEvent.postValue(result.message)
            }
        }
    }

    /**
     * The result is posted on both success and failure; on failure its message is also shown in a
     * snackbar.
     */
    fun getAgeInformation() {
        viewModelScope.launch {
            progressDialogEvent.postValue(context.getString(R.string.kds_loading))
            val result = accountsService.getAgeInformation()
            getAgeInformationResult.postValue(result)
            progressDialogEvent.postValue(null)

            if (result is AgeInformationResult.Failure) {
                snackBarEvent.postValue(result.message)
            }
        }
    }

    /**
     * Builds the status request from the phone number and the trigger type's value, then posts the
     * service result as it is.
     */
    fun getOptInStatus(phoneNumber: String, triggerType: TriggerType) {
        viewModelScope.launch {
            progressDialogEvent.postValue(context.getString(R.string.common_please_wait))
            getOptInStatus.postValue(
                mobileCommunicationsService.getOptInStatus(
                    OptInStatusRequest(
                        phoneNumber,
                        triggerType.value
                    )
                )
            )
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * The phone number may be null and is passed into the request unchanged.
     */
    fun optInOut(triggerType: TriggerType, phoneNumber: String?, optedIn: Boolean) {
        viewModelScope.launch {
            progressDialogEvent.postValue(context.getString(R.string.common_please_wait))
            val response =
                mobileCommunicationsService.optIn(OptInRequest(phoneNumber, optedIn, triggerType.value))

            // The preference analytic is recorded only on success, and before the result is
            // posted, so a failed opt-in records nothing.
            if (response is MobileCommunicationsService.OptInResult.Success) {
                sendUpdatePreferencesScenario(
                    AnalyticsPageName.Account.TextPreferences,
                    UpdatePreferencesComponent.AccountCommunications,
                    AccountSection.SmsPreferences(
                        smsPreferences = optedIn,
                        smsPreferencesType = getSmsPreferenceType(triggerType)
                    )
                )
            }
            optInOutResult.postValue(response)
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * The when has no else branch, so a new TriggerType value needs a mapping here before the code
     * compiles.
     */
    private fun getSmsPreferenceType(triggerType: TriggerType): SmsPreferencesType {
        return when (triggerType) {
            TriggerType.PROMOTIONAL -> SmsPreferencesType.SpecialsAndPromotions
            TriggerType.CLICKLIST -> SmsPreferencesType.OrderUpdates
        }
    }

    /**
     * Records a navigation event inside the app for whatever page, component, context and item
     * index the screen supplies.
     */
    fun fireNavigateAnalytic(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext,
        itemIndex: Int
    ) {
        telemeter.record(
            StartNavigateScenario(
                pageName = pageName,
                componentName = componentName,
                usageContext = usageContext,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = itemIndex
            )
        )
    }

    /**
     * Records that a change-password field was left unfinished; only the field name differs
     * between calls.
     */
    fun sendChangePasswordFormFieldAbandonmentScenario(formFieldName: FormFieldName) {
        telemeter.record(
            FormFieldAbandonmentScenario(
                pageName = AnalyticsPageName.Account.ChangePassword,
                component = FormFieldAbandonmentComponent.AccountSummary,
                formFieldName = formFieldName,
                formName = FormName.AccountInformation
            )
        )
    }

    /**
     * Same as the change-password version but fixed to the new email address field on the email
     * address page.
     */
    fun sendUpdateEmailFormFieldAbandonmentScenario() {
        telemeter.record(
            FormFieldAbandonmentScenario(
                pageName = AnalyticsPageName.Account.EmailAddress,
                component = FormFieldAbandonmentComponent.AccountSummary,
                formFieldName = FormFieldName.NewEmailAddress,
                formName = FormName.AccountInformation
            )
        )
    }

    /**
     * Records a successful password change as an account information preference update.
     */
    fun sendChangePasswordUpdatePreferencesScenario() {
        telemeter.record(
            UpdatePreferencesScenario(
                pageName = AnalyticsPageName.Account.ChangePassword,
                componentName = UpdatePreferencesComponent.AccountSummary,
                accountSection = AccountSection.AccountInformation
            )
        )
    }

    /**
     * Wraps the free text in UsageContext.Custom, so any string the screen passes is recorded as
     * the usage context.
     */
    fun sendStartNavigationEvent(usageContext: String) {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.MyAccount,
                componentName = ComponentName.MyAccount,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Records an app start event for the given page.
     */
    fun sendInitAppScenario(pageName: AnalyticsPageName) {
        telemeter.record(
            InitAppScenario(
                pageName = pageName
            )
        )
    }

    /**
     * The alert text comes from string resources, so the recorded message follows the device's
     * language.
     */
    fun displayAlertUnlinkAccountScenario() {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.GoogleSignIn,
                pageName = AnalyticsPageName.Account.GoogleSignIn,
                alertMessage = DisplayAlertMessage.Message(
                    context.getString(R.string.analytics_unlink_google_account_message)
                ),
                alertType = AlertType.Account
            )
        )
    }

    /**
     * Same shape as the unlink alert analytic but with the unlink success message.
     */
    fun displayAlertUnlinkedSuccessScenario() {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.GoogleSignIn,
                pageName = AnalyticsPageName.Account.GoogleSignIn,
                alertMessage = DisplayAlertMessage.Message(
                    context.getString(R.string.analytics_unlink_success_message)
                ),
                alertType = AlertType.Account
            )
        )
    }

    /**
     * Records navigation on the Google sign-in page with the link account context.
     */
    fun startNavigateScenarioLinkAccount() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.GoogleSignIn,
                componentName = ComponentName.GoogleSignIn,
                usageContext = UsageContext.Custom(LINK_ACCOUNT_CONTEXT),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Same shape as the unlink alerts but with the link success message.
     */
    fun displayAlertLinkedSuccessScenario() {
        telemeter.record(
            DisplayAlertScenario(
                componentName = ComponentName.GoogleSignIn,
                pageName = AnalyticsPageName.Account.GoogleSignIn,
                alertMessage = DisplayAlertMessage.Message(
                    context.getString(R.string.analytics_link_success_message)
                ),
                alertType = AlertType.Account
            )
        )
    }

    /**
     * Unlike the other My Account navigation events, this one fixes itemIndex at 1.
     */
    fun startNavigateScenarioGoogleSignIn() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.MyAccount,
                componentName = ComponentName.MyAccount,
                usageContext = UsageContext.Custom(GOOGLE_SIGN_IN_CONTEXT),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = 1
            )
        )
    }

    /**
     * Uses a literal usage context string rather than a companion constant.
     */
    fun sendShoppersCardAnalytics() {
        telemeter.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Account.MyAccount,
                componentName = ComponentName.MyAccount,
                usageContext = UsageContext.Custom("shoppers card"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Update advertising preferences.
     *
     * @param optedIn whether the user wants to be opted in to purchase-based advertising
     */
    fun updateAdvertisingPreferences(optedIn: Boolean) {
        // Resolves the division before any progress dialog is shown, so the early error path needs
        // no hide call.
        viewModelScope.launch {
            val divisionId = getDivision()
            // With no division from either the modality or the profile, an error result is posted
            // and no request is made.
            if (divisionId == null) {
                updateAdvertisingPreferencesResult.postValue(
                    UpdateAdvertisingPreferencesResult.Error(
                        context.getString(R.string.advertising_settings_save_failed_message)
                    )
                )
                return@launch
            }
            progressDialogEvent.postValue(
                context.getString(R.string.saving_preferences_dialog_message)
            )
            val result = customerProfileService.updateAdvertisingPreferences(divisionId, optedIn)
            // Analytics are recorded only on success; the result is posted either way and the
            // dialog is then hidden.
            if (result is UpdateAdvertisingPreferencesResult.Success) {
                sendUpdatePreferencesScenario(
                    AnalyticsPageName.Account.PurchaseBasedAdvertisingPreferences,
                    UpdatePreferencesComponent.AccountCommunications,
                    AccountSection.AdvertisingPreferences(
                        advertisingPreferences = optedIn
                    )
                )
            }
            updateAdvertisingPreferencesResult.postValue(result)
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * Deletes the active profile from the repository and requests sign out
     */
    fun navigateToSignOutState() {
        // The profile is deleted before sign out is signalled, so observers that react to the
        // request no longer find an active profile; setValue requires the main thread.
        customerProfileRepository.deleteActiveProfile()
        signOutRequest.value = Unit
    }

    /**
     * This function decides and updates values based on the users preference
     */
    fun updateProfileName(firstName: String, lastName: String) {
        // Does nothing when there is no active profile, so no result is posted in that case; null
        // phone numbers are sent as empty strings and the current home address is kept.
        customerProfileRepository.getActiveProfile()?.let {
            updateProfile(
                firstName,
                lastName,
                it.homePhoneNumber ?: "",
                it.mobilePhoneNumber ?: "",
                it.homeAddress
            )
        }
    }

    /**
     * Checks whether the email address is available
     */
    fun isEmailAvailable(emailAddress: String) {
        // The service result is posted as it is; the fixed false argument is passed through
        // unchanged.
        viewModelScope.launch {
            progressDialogEvent.postValue(
                context.getString(R.string.profile_email_address_validating)
            )
            emailAvailableResult.postValue(
                customerProfileService.isEmailAvailable(emailAddress, false)
            )
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * Updates the email address
     */
    fun updateEmailAddress(newEmailAddress: String) {
        // Posts the service result as it is; clearEmailUpdateLiveData resets it together with
        // emailAvailableResult.
        viewModelScope.launch {
            progressDialogEvent.postValue(
                context.getString(R.string.profile_email_address_saving)
            )
            updateEmailResult.postValue(
                customerProfileService.updateEmailAddress(newEmailAddress)
            )
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * Updates status based on the password change.
     *
     * @param currentPassword Existing user password used for auth
     *
     * @param newPassword User changed password used going forward
     */
    @JvmName("updatePassword")
    fun updatePassword(currentPassword: String, newPassword: String) = viewModelScope.launch {
        // The dialog is shown before the call and hidden after the result is posted.
        progressDialogEvent.postValue(
            context.getString(R.string.updating_password_dialog_msg)
        )

        // The email comes from the active profile and is passed through as null when there is no
        // profile.
        val result =
            customerProfileService.updatePasswordWithAuth(
                customerProfileRepository.getActiveProfile()?.emailAddress,
                currentPassword,
                newPassword
            )
        updatePasswordResult.postValue(result)
        progressDialogEvent.postValue(null)
    }

    /**
     * This function decides and updates values based on the users preference
     */
    fun updateProfileHomeAddress(mailingAddress: AddressEntity) {
        // Unlike updateProfileName, this goes ahead without an active profile and then sends empty
        // names and phone numbers with the new address.
        val activeProfile = customerProfileRepository.getActiveProfile()
        updateProfile(
            activeProfile?.firstName ?: "",
            activeProfile?.lastName ?: "",
            activeProfile?.homePhoneNumber ?: "",
            activeProfile?.mobilePhoneNumber ?: "",
            mailingAddress
        )
    }

    /**
     * Return the division to be used as part of the multi-division profile API requests,
     * such as `updateAdvertisingPreferences`. First, the active user modality will be checked,
     * and if it returns null, then the `preferredDivisionNumber` on the active customer profile
     * will be used if not null. If both of these are null, then null will be returned.
     */
    private fun getDivision(): String? {
        // The modality division wins when present; for example a modality division "014" and a
        // profile division "021" give "014", and with no modality the result is "021".
        return userModalityManager.getActiveModality()?.divisionNumber
            ?: customerProfileRepository.getActiveProfile()?.preferredDivisionNumber
    }

    /*
    * Builds the personal information and sends it to the profile service
    * */
    private fun updateProfile(
        firstName: String,
        lastName: String,
        homePhoneNumber: String,
        mobileNumber: String,
        mailingAddress: AddressEntity? = null
    ) {
        // The full record is rebuilt on each update, so every caller must pass the current values
        // for the fields it is not changing; a null address is sent as null.
        val personalInformation = PersonalInformation.Builder()
            .setFirstName(firstName)
            .setLastName(lastName)
            .setHomePhoneNumber(homePhoneNumber)
            .setMobilePhoneNumber(mobileNumber)
            .setHomeAddress(mailingAddress?.toLegacyAddress())
            .build()

        viewModelScope.launch {
            val result = customerProfileService.updatePersonalInformation(
                PersonalInformationContract.fromModel(personalInformation)
            )

            // On success only the first and last name are copied into the stored profile; phone
            // and address changes are not written to the repository here.
            if (result is PersonalInformationResult.Success) {
                // Update the name in the profile table
                customerProfileRepository.getActiveProfile()?.customerProfile?.apply {
                    this.firstName = firstName
                    this.lastName = lastName
                    // The entity is changed in place and then saved, so the repository's active
                    // profile LiveData can reflect the new name.
                    customerProfileRepository.update(this)
                }
            }
            // Posted after the local update, so an observer that rereads the profile sees the new
            // name.
            updatePersonalInformation.postValue(result)
        }
    }

    /**
     * This function sets the users profile
     */
    fun setProfile(): Job = viewModelScope.launch {
        // A failed fetch is ignored here: nothing is inserted and no error is posted.
        val result = customerProfileService.getCustomerProfile()

        if (result is GetCustomerProfileResult.Success) {
            customerProfileRepository.insert(result.customerProfile)
        }
        // Hides any open progress dialog even though this method never shows one, which also runs
        // after onEmailPreferencesSaved.
        progressDialogEvent.postValue(null)
    }

    fun getEmailSubscriptions() {
        viewModelScope.launch {
            progressDialogEvent.postValue(
                context.getString(R.string.profile_email_subscriptions_loading)
            )

            val divisionNumber = getDivision()
            // Both a null and an empty division are rejected here and lead to a snackbar instead
            // of a request.
            if (!divisionNumber.isNullOrEmpty()) {
                getEmailSubscriptionsResult.postValue(
                    customerProfileService.getEmailSubscriptions(divisionNumber)
                )
            } else {
                snackBarEvent.postValue(
                    context.getString(R.string.profile_email_preferences_division_id_error)
                )
            }
            // Runs on both branches, so the loading dialog always closes.
            progressDialogEvent.postValue(null)
        }
    }

    fun updateEmailSubscriptions(subscriptions: List<UserEmailPreference>) {
        viewModelScope.launch {
            progressDialogEvent.postValue(
                context.getString(R.string.profile_email_subscriptions_saving)
            )
            val divisionNumber = getDivision()
            if (!divisionNumber.isNullOrEmpty()) {
                // With no active profile or no email address nothing is posted, but the dialog
                // below is still hidden.
                customerProfileRepository.getActiveProfile()?.emailAddress?.let {
                    updateEmailSubscriptionsResult.postValue(
                        customerProfileService.setEmailSubscriptions(
                            it,
                            divisionNumber,
                            subscriptions
                        )
                    )
                }
            } else {
                snackBarEvent.postValue(
                    context.getString(R.string.profile_email_preferences_division_id_error)
                )
            }
            progressDialogEvent.postValue(null)
        }
    }

    /**
     * Records only the subscriptions whose selection differs from the stored original state, as
     * one email preferences analytic.
     */
    fun sendEmailSubscriptionsPreferencesAnalytics(
        subscriptions: java.util.ArrayList<UserEmailPreference>,
        originalSubscriptions: java.util.HashMap<UserEmailPreference, Boolean>
    ) {
        val emailPreferencesList = mutableListOf<EmailPreference>()
        // A subscription missing from the original map gives null, which never equals a Boolean,
        // so it is always counted as changed.
        subscriptions.forEach { subscription ->
            if (subscription.selected != originalSubscriptions[subscription]) {

                // Only these two exact descriptions get their own category; every other
                // description, including case variants, is recorded as specials and promotions.
                val emailPreferenceAnalyticName = when (subscription.shortDescription) {
                    "Our Newsletter" -> EmailPreferencesCategory.MonthlyNewsletter
                    "Our Ad" -> EmailPreferencesCategory.WeeklyAd
                    else -> EmailPreferencesCategory.SpecialsAndPromotions
                }
                emailPreferencesList.add(
                    EmailPreference(
                        subscription.selected,
                        emailPreferenceAnalyticName
                    )
                )
            }
        }
        // The event is recorded even when no subscription changed, with an empty preference list.
        val section = AnalyticsObject.AccountSection.EmailPreferences(
            preferences = emailPreferencesList
        )

        telemeter.record(
            UpdatePreferencesScenario(
                pageName = AnalyticsPageName.Account.EmailPreferences,
                componentName = UpdatePreferencesComponent.AccountCommunications,
                accountSection = section
            )
        )
    }

    /**
     * Reloads the profile, clears both subscription results so observers do not act on them again,
     * then confirms the save in a snackbar.
     */
    fun onEmailPreferencesSaved() {
        setProfile()
        getEmailSubscriptionsResult.postValue(null)
        updateEmailSubscriptionsResult.postValue(null)
        snackBarEvent.postValue(
            context.getString(R.string.profile_email_subscriptions_saved)
        )
    }

    // #################### UI Side Fns ####################

    fun postSnackbarEvent(message: String) {
        // Lets screen code send its own message through the shared snackbar stream.
        snackBarEvent.postValue(message)
    }

    /**
     * These getters return the same private objects typed as read-only LiveData, so only this
     * class can post values.
     */
    val myAccountViewLiveData: LiveData<MyAccountView> get() {
        return myAccountView
    }

    val signOutRequestLiveData: LiveData<Unit> get() {
        return signOutRequest
    }

    /**
     * Backed by a MultiObserverSingleLiveEvent, whose delivery rules come from that class.
     */
    val updatePersonalInformationLiveData: LiveData<PersonalInformationResult> get() {
        return updatePersonalInformation
    }

    val progressDialogEventLiveData: LiveData<String> get() {
        return progressDialogEvent
    }

    val socialUnlinkResultLiveData: LiveData<GoogleUnlinkResult> get() {
        return socialUnlinkResultEvents
    }

    val googleSocialLinkResultsLiveData: LiveData<GoogleSocialLinkResult> get() {
        return googleSocialLinkResults
    }

    val emailSubscriptionsResultLiveData: LiveData<GetEmailSubscriptionsResult> get() {
        return getEmailSubscriptionsResult
    }

    fun updateEmailSubscriptionsResultLiveData(): LiveData<SetEmailSubscriptionsResult> {
        return updateEmailSubscriptionsResult
    }

    val googleSocialConnectionsResultsLiveData: LiveData<SocialConnections> get() {
        return socialConnectionsResult
    }

    val updateAccountResultLiveData: LiveData<UpdateAccountResult?> get() {
        return updateAccountResult
    }

    fun getAgeInformationResultLiveData(): LiveData<AgeInformationResult?> {
        return getAgeInformationResult
    }

    /**
     * Returns the current instance, which clearOptInOutLiveData can replace.
     */
    val optInStatusLiveData: LiveData<OptInStatusResult?> get() {
        return getOptInStatus
    }

    fun optInOutResultLiveData(): LiveData<OptInResult?> {
        return optInOutResult
    }

    val updateAdvertisingPreferencesLiveData: LiveData<UpdateAdvertisingPreferencesResult> get() {
        return updateAdvertisingPreferencesResult
    }

    fun isEmailAvailableLiveData(): LiveData<EmailAvailableResult> {
        return emailAvailableResult
    }

    fun getUpdateEmailAddressLiveData(): LiveData<UpdateEmailResult> {
        return updateEmailResult
    }

    /**
     * Backed by a SingleLiveEvent, whose delivery rules come from that class.
     */
    val updatePasswordLiveData: LiveData<UpdatePasswordResult> get() {
        return updatePasswordResult
    }

    /**
     * Backed by a SingleLiveEvent, whose delivery rules come from that class.
     */
    val snackBarEventLiveData: LiveData<String> get() {
        return snackBarEvent
    }

    /**
     * Posts an event to show the progress dialog with the given [message]. This is for situations
     * where the caller of the view model does an asynchronous operation and wants to also show a
     * progress dialog, but without any further logic being required in the view model for how it
     * is shown.
     */
    fun showProgressDialog(message: String) = progressDialogEvent.postValue(message)

    /**
     * Posts an event to hide the progress dialog initiated by [showProgressDialog]
     */
    fun hideProgressDialog() = progressDialogEvent.postValue(null)

    /**
     * Must be called before getSocialConnections, which reads this value when it starts.
     */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * Checks the GOOGLE_SIGN_IN_V2 bootstrap feature each time it is called.
     */
    fun isGoogleSignInEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.GOOGLE_SIGN_IN_V2
        )
    }

    /**
     * Posts null to both Google results so an old link or unlink outcome is not delivered again.
     */
    fun clearSocialLinkUnlinkLiveData() {
        googleSocialLinkResults.postValue(null)
        socialUnlinkResultEvents.postValue(null)
    }

    /**
     * Posts null to both email results so a new email flow starts with no earlier outcome.
     */
    fun clearEmailUpdateLiveData() {
        emailAvailableResult.postValue(null)
        updateEmailResult.postValue(null)
    }

    /**
     * Swaps in new instances rather than posting null, so observers of the old objects receive
     * nothing more.
     */
    fun clearOptInOutLiveData() {
        getOptInStatus = MutableLiveData()
        optInOutResult = MutableLiveData()
    }

    /**
     * Hands back the repository's LiveData directly, so it changes whenever the stored active
     * profile changes.
     */
    fun activeProfileLiveData(): LiveData<ExpandedCustomerProfileEntity> = customerProfileRepository.activeProfileLiveData()

    /**
     * Result of unlinking the Google account
     */
    sealed class GoogleUnlinkResult {
        /**
         * Successfully unlinks from Google Sign-In
         */
        object Success : GoogleUnlinkResult()

        /**
         * The Google account could not be unlinked
         */
        object Failure : GoogleUnlinkResult()
    }

    /**
     * Result of fetching the social connections
     */
    sealed class SocialConnections {
        /**
         * The social connections were fetched
         */
        data class Success(
            val myAccountView: MyAccountView
        ) : SocialConnections()

        /**
         * The social connections could not be fetched
         */
        data class Failure(
            val errorMessage: String
        ) : SocialConnections()
    }

    /**
     * Fixed strings used for the provider match and for usage contexts in analytics.
     */
    companion object {
        /**
         * Sent as the provider filter and compared to each connection's provider ignoring case.
         */
        private const val GOOGLE = "google"
        private const val GOOGLE_SIGN_IN_CONTEXT: String = "google sign in"
        private const val LINK_ACCOUNT_CONTEXT: String = "link account"
    }

    /**
     * Shared by the Google link and social connections error paths, and open to tests.
     */
    @VisibleForTesting
    fun getTechnicalDifficultyMessage(): String {
        return context.getString(R.string.http_response_error)
    }
}
